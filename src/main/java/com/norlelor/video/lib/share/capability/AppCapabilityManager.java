package com.norlelor.video.lib.share.capability;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.ConfirmDialog;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.project.build.IBuildInterface;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * What this build of the app can do and how it is configured: the values of the asset
 * app_config.properties over the defaults below. Every view of it (config, build info, version
 * info, platform, device, user...) is the one Config.
 */
public class AppCapabilityManager {
    private static final String TAG = "AppCapabilityManager";
    private static final String ASSET = "app_config.properties";
    private static volatile AppCapabilityManager sInstance;

    private final Config mConfig = new Config();

    public static AppCapabilityManager getInstance() {
        if (sInstance == null) {
            synchronized (AppCapabilityManager.class) {
                if (sInstance == null) {
                    sInstance = new AppCapabilityManager();
                }
            }
        }
        return sInstance;
    }

    public static AppCapabilityManager get() {
        return getInstance();
    }

    private AppCapabilityManager() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(ASSET);
            mConfig.values.load(in);
        } catch (Exception e) {
            LogUtils.d(TAG, "no ", ASSET, ", defaults used");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public Context getContext() {
        return AppRuntimeEnv.get().getApplicationContext();
    }

    public Config getConfig() { return mConfig; }
    public Config getVersionInfo() { return mConfig; }
    public Config getUserInfo() { return mConfig; }
    public Config getUserState() { return mConfig; }
    public Config getPlatformConfig() { return mConfig; }
    public Config getBuildConfig() { return mConfig; }
    public Config getBuildInfo() { return mConfig; }
    public Config getBuild() { return mConfig; }
    public Config getCapability() { return mConfig; }
    public Config getCapabilities() { return mConfig; }
    public Config getCapabilityConfig() { return mConfig; }
    public Config getAppInfo() { return mConfig; }
    public Config getAppConfig() { return mConfig; }
    public Config getDeviceConfig() { return mConfig; }
    public Config getDeviceInfo() { return mConfig; }
    public Config getFeatureConfig() { return mConfig; }
    public Config getDynamicConfig() { return mConfig; }
    public Config getPerformanceConfig() { return mConfig; }
    public Config getSystemConfig() { return mConfig; }
    public Config getServerConfig() { return mConfig; }
    public Config getPluginProvider() { return mConfig; }
    public Config getUiProvider() { return mConfig; }
    public Config getLoadingAnimationProvider() { return mConfig; }
    public Config getActionPrefixProvider() { return mConfig; }
    public Config getConfigProvider() { return mConfig; }

    public IBuildInterface getBuildInterface() {
        return mConfig;
    }

    /**
     * The build's values by name.
     */
    public static class Config implements IBuildInterface {
        final Properties values = new Properties();
        private Boolean mNewUser;

        private String str(String key, String def) {
            return values.getProperty(key, def);
        }

        private boolean bool(String key, boolean def) {
            String v = values.getProperty(key);
            return v == null ? def : Boolean.parseBoolean(v.trim());
        }

        /** A value of the build's config by name, "" when it has none. */
        public String getConfig(String key) {
            return str(key, "");
        }

        public boolean isHomeVersion() { return bool("home_version", false); }
        public boolean isOttTaiwanVersion() { return bool("ott_taiwan_version", false); }
        public boolean isOttToBVersion() { return bool("ott_tob_version", false); }
        public boolean isApkTest() { return bool("apk_test", false); }
        public boolean isTestErrorCodeAndUpgrade() { return bool("test_error_code_and_upgrade", false); }
        public boolean isSupportSmallWindowPlay() { return bool("support_small_window_play", true); }
        public boolean supportPlayerMultiProcess() { return bool("support_player_multi_process", false); }
        public boolean isSupportVoice() { return bool("support_voice", true); }
        public boolean isOpenMessageCenter() { return bool("open_message_center", true); }
        public boolean isIsSupportScreenSaver() { return bool("support_screen_saver", true); }
        public boolean isSupportTennisVip() { return bool("support_tennis_vip", false); }
        public boolean isNoLogoUI() { return bool("no_logo_ui", false); }
        public boolean isEnableHardwareAccelerated() { return bool("enable_hardware_accelerated", true); }
        public boolean isCheckMonkeyOpen() { return bool("check_monkey_open", false); }
        public boolean isSupportMonkeyTest() { return bool("support_monkey_test", false); }
        public boolean setAnimationInXml() { return bool("animation_in_xml", false); }
        public boolean isSupportRecommendApp() { return bool("support_recommend_app", true); }
        public boolean isSupportCustomer() { return bool("support_customer", false); }
        public boolean isSupportAIWatch() { return bool("support_ai_watch", true); }
        public boolean enableNewUserFreeAd() { return bool("enable_new_user_free_ad", true); }
        public boolean enableHotStart() { return bool("enable_hot_start", true); }
        public boolean isSupportCarousel() { return bool("support_carousel", true); }
        public boolean isShowNewUserGift() { return bool("show_new_user_gift", true); }
        public boolean isOpenCrossWalk() { return bool("open_cross_walk", false); }
        public boolean isOpenCarousel() { return bool("open_carousel", true); }
        public boolean isOpenAnimation() { return bool("open_animation", true); }
        public boolean disableGifAnimForDetailPage() { return bool("disable_gif_anim_for_detail_page", false); }
        public boolean isUsingGalaSettingsOutSide() { return bool("using_settings_outside", false); }

        public String getOpenapiFeatureList() { return str("openapi_feature_list", ""); }
        public String getBroadcastActions() { return str("broadcast_actions", ""); }
        public String getVrsUUID() { return str("vrs_uuid", ""); }
        public String getAdPlayerId() { return str("ad_player_id", ""); }
        public String getPingbackP2() { return str("pingback_p2", ""); }
        public String getDomainName() { return str("domain_name", ""); }
        public String getCustomerName() { return str("customer_name", ""); }
        public String getUIVersionName() { return str("ui_version_name", ""); }
        public String getPlatformCode() { return str("platform_code", ""); }
        public String getAgentType() { return str("agent_type", ""); }
        public String getServer() { return str("server", "127.0.0.1"); }
        public String getNetWorkSettingAction() { return str("network_setting_action", "android.settings.WIFI_SETTINGS"); }
        public String getMultiScreenName() { return str("multi_screen_name", ""); }

        public List<Object> getMultiScreenIconList() {
            List<Object> icons = new ArrayList<Object>();
            for (String s : str("multi_screen_icons", "").split(",")) {
                if (s.trim().length() > 0) {
                    icons.add(s.trim());
                }
            }
            return icons;
        }

        /** The loaded bundles' uri to version, from the plugin framework; empty in the one APK. */
        public Map<String, String> getBundleVersions() {
            Map<String, String> loaded = ServiceManager.getPluginPreloader().getPlugins();
            return loaded != null ? loaded : new HashMap<String, String>();
        }

        public String getActionPrefix(Context context) {
            return str("action_prefix", context.getPackageName());
        }

        /** The app's dialog for notices outside a page's own ui (network errors, plugin upgrade). */
        public ConfirmDialog getGlobalDialog(Context context) {
            return new ConfirmDialog(context);
        }

        public Animation getLoadingViewAnimation() {
            AlphaAnimation animation = new AlphaAnimation(0.3f, 1f);
            animation.setDuration(600);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            return animation;
        }

        public boolean isNewUser() {
            return mNewUser != null ? mNewUser : bool("new_user", false);
        }

        public void setNewUser(boolean newUser) {
            mNewUser = newUser;
        }

        public String getPackageName() {
            Context context = AppRuntimeEnv.get().getApplicationContext();
            return context == null ? "" : context.getPackageName();
        }

        public String getVersionString() {
            return getVersionName();
        }

        @Override
        public String getVersionName() {
            PackageInfo info = packageInfo();
            return info == null || info.versionName == null ? str("version_name", "1.0") : info.versionName;
        }

        @Override
        public int getVersionCode() {
            PackageInfo info = packageInfo();
            return info == null ? 1 : info.versionCode;
        }

        @Override
        public String getThirdVersion() {
            return str("third_version", "");
        }

        private PackageInfo packageInfo() {
            Context context = AppRuntimeEnv.get().getApplicationContext();
            try {
                return context == null ? null : context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
