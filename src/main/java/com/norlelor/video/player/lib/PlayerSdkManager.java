/*
 * Wraps the default QosCallbacks SDK instance in a lazily created singleton that prepares and
 * starts the player SDK, creates players and pushes settings to them. init does one-time local
 * setup (context, playlist settings, config wrapper, debug utils, ad cache), then calls the SDK's
 * initialize with parameters built from the config, the TV API and pingback fields, and can block
 * until initCallback reports the outcome. On success an account listener is registered that
 * refreshes user info or VIP state from account events. createPlayer stores the newest player in a
 * field; later calls such as onHistoryReady, setCheckSign and updateSkipAdSetting2 send numbered
 * operations to that player, while invokeParams sends SDK-wide messages. The expected order is
 * init, then createPlayer, then the per-player calls, because several of them use the player
 * without a null check.
 */
package com.norlelor.video.player.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.Account;
import com.norlelor.sdk.player.AccountManager;
import com.norlelor.sdk.player.AdCacheManager;
import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ProfileSource;
import com.norlelor.sdk.player.IPlayerWhiteList;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerCapability;
import com.norlelor.sdk.player.PlayerInstance;
import com.norlelor.sdk.player.PlayerSettings;
import com.norlelor.sdk.player.QosCallbacks;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.sdk.storage.SharedPrefsStore;
import com.norlelor.tvapi.tools.ITVApiDataProvider;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VIPType;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.sdk.player.PlayerActionListener;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.lib.share.sdk.player.data.PlaylistSettings;
import com.norlelor.video.player.ConfigProvider;
import com.norlelor.video.player.lib.app.common.IPlayerConfig;
import com.norlelor.video.player.lib.app.common.PlayerConfigWrapper;
import com.norlelor.video.player.lib.app.common.PushParamsConfig;
import com.norlelor.video.player.lib.utils.DataUtils;
import com.norlelor.video.player.lib.utils.JsonUtils;
import com.norlelor.video.player.lib.utils.NumberUtils;
import com.norlelor.video.player.lib.utils.PingbackUtils;
import com.norlelor.video.player.lib.utils.PlayerDebugUtils;
import com.norlelor.video.player.lib.utils.PlayerLog;
import com.norlelor.video.player.lib.utils.SdkInitHelper;
import com.norlelor.video.player.lib.utils.SysUtils;
import com.norlelor.video.player.ui.ad.WebViewParams;
import com.norlelor.video.player.utils.FileUtils;
import com.norlelor.video.playerfeature.PlayerConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 封装播放器的一些初始化工作。
 */
public class PlayerSdkManager extends QosCallbacks {
    /**
     * Created on first getInstance call and never replaced, so every caller shares one manager.
     */
    private static PlayerSdkManager instance;
    /**
     * Last uid, cookie and check-sign value sent to the SDK; checkAndUpdateUserInfo compares
     * against them to decide whether to log in again, and resets them all on logout.
     */
    private static String lastUid = null;
    private static String lastCookie = null;
    private static boolean lastCheckSign = false;
    /**
     * False until a check-sign value has been sent since the last logout; while false, an
     * unchanged uid and cookie still lead to a fresh login and check-sign call.
     */
    private static boolean checkSignUpdated = false;
    /**
     * The identity hash in the tag tells apart log lines from different manager objects.
     */
    private final String  tag            = "PlayerSdkManager@" + Integer.toHexString(hashCode());
    /**
     * Set once in init to the application context; ad cache setup, config calls and preferences
     * all read it.
     */
    private Context context;
    private IPlayerConfig playerConfig;
    /**
     * The player most recently made by either createPlayer overload; releasePlayer sets it to
     * null, and every per-player operation in this class goes to this field.
     */
    private IMediaPlayer player;
    /**
     * Volatile, so values written by the setters on one thread are seen when onPlaybackCompleted
     * reads them on another.
     */
    private volatile boolean aiWatchMode;
    private volatile SourceType playingSourceType;

    /**
     * initFinished turns true after either callback, initSuccess only after onSuccess, and
     * sdkInitialized guards the one-time setup in init.
     */
    private AtomicBoolean initFinished = new AtomicBoolean(false);
    private AtomicBoolean initSuccess = new AtomicBoolean(false);
    private AtomicBoolean sdkInitialized  = new AtomicBoolean(false);

    /**
     * Monitor shared by init, which waits on it, and both callbacks, which notify on it.
     */
    private final Object initLock = new Object();

    private QosCallbacks.OnInitializedListener initCallback = new QosCallbacks.OnInitializedListener() {
        @Override
        public void onSuccess() {
            // The flags are set and notifyAll is called under the same lock that init holds while
            // checking initFinished, so a callback arriving between that check and wait() cannot
            // be missed.
            synchronized (initLock) {
                initSuccess.set(true);
                initFinished.set(true);
                initLock.notifyAll();
            }

            // This runs after the lock is released, so a thread woken in init may return before
            // the strategies refresh and the account listener is added.
            AdCacheManagerInnerProxy.getInstance().refreshStrategies();
            // The listener is added only on success, so account events reach this class only after
            // a successful initialization.
            getAccountManager().addAccountListener(accountListener);
            SdkInitHelper.onSdkReady(context);
            NumberUtils.updateSdkInfo(playerConfig, QosCallbacks.getDefault().getVersion());
        }

        @Override
        public void onFailed(ISdkError error) {
            // Failure sets only initFinished: init stops waiting, and isInitSuccess keeps
            // returning false.
            synchronized (initLock) {
                initFinished.set(true);
                initLock.notifyAll();
            }
        }
    };

    private AccountManager.AccountListener accountListener = new AccountManager.AccountListener() {
        @Override
        public void OnStateChanged(Account account, int state, boolean fromUser) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(
                        "PlayerSdkManager",
                        "mAccountListener.OnStateChanged(account:" + account + ",state:" + state
                                + ", fromUser:" + fromUser);
            }
            // Only state 1 is handled, and only while the config reports a logged-in user; every
            // other state is ignored.
            switch (state) {
                case 1:
                    if (playerConfig.isLoggedIn(context)) {
                        playerConfig.refreshUserInfo(context);
                    }
                    break;
            }
        }

        @Override
        public void OnBenefitChanged(Account account, int state) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("PlayerSdkManager", "mAccountListener.OnInterestsChanged(account:"
                        + account + ",state:" + state);
            }
            // State 100 reports VIP as gained and 101 as lost to the config; other values are
            // ignored.
            switch (state) {
                case 100:
                    playerConfig.onVipStateChanged(context, true);
                    break;

                case 101:
                    playerConfig.onVipStateChanged(context, false);
                    break;
            }
        }
    };
    /**
     * 私有构造函数
     */
    private PlayerSdkManager() {

    }

    /**
     * 获取播放器SDK的实例<br>
     *
     * @return 播放器SDK的实例
     */
    public static synchronized PlayerSdkManager getInstance() {
        // The method is synchronized, so two threads calling at once cannot each create an
        // instance.
        if (instance == null) {
            instance = new PlayerSdkManager();
        }

        return instance;
    }

    /**
     * 初始化是否成功<br>
     */
    public boolean isInitSuccess() {
        // True only after the SDK reported success; false while init is pending and after a
        // failure.
        return initSuccess.get();
    }

    /**
     * 初始化<br>
     * mode不为101时等待SDK初始化结束
     */
    public void init(Context context, PlayerConfig2 userInputContext, int mode) {
        // The local setup runs only on the first call, but the SDK's initialize is called on every
        // call, each time with freshly built parameters.
        synchronized (this) {
            if (!sdkInitialized.get()) {
                // Keeps the application context, so the long-lived singleton does not keep the
                // passed Context (for instance an Activity) reachable.
                this.context = context.getApplicationContext();
                // init playlistSettings
                PlaylistSettings.getInstance().init(this.context);
                // init playerConfig
                playerConfig = new PlayerConfigWrapper(userInputContext);
                com.norlelor.video.player.lib.utils.PlayerDebugUtils.getInstance().initialize(playerConfig);
                // set ad cache manager
                createAdCache();
                sdkInitialized.set(true);
            }
            // createInitParams reads playerConfig and context, which the first call has already
            // set.
            QosCallbacks.getDefault().initialize(context, createInitParams(), initCallback);
        }

        // Mode 101 never waits. Once initFinished is true it stays true, so later init calls
        // return here even though initialize was called again.
        if (mode == 101 || initFinished.get()) {
            return;
        }

        // initFinished is checked again under the lock because the callback may have fired since
        // the check above. wait() has no timeout; an interrupt prints the stack trace and lets
        // init return before the SDK has finished.
        synchronized (initLock) {
            if (!initFinished.get()) {
                try {
                    initLock.wait();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the single Parameter passed to the SDK's initialize, grouped as base, TV API, Vrs, ad
     * and common keys, and ends with the pingback public fields.
     */
    private Parameter createInitParams() {
        PushParamsConfig pushParamsConfig = new PushParamsConfig(playerConfig, context);
        String platform_code = pushParamsConfig.getPlatformCode();
        Parameter initParams = Parameter.createInstance();
        // 1.Base
        initParams.setObject("p_plugin_context", context);
        initParams.setString("s_uuid", playerConfig.getUuid());
        // 2.TVApi
        initParams.setString("s_apikey", TVApi.getTVApiProperty().getApiKey());
        initParams.setString("s_authid", TVApi.getTVApiProperty().getAuthId());
        // The authorization is only logged as "***" or null, never in clear text.
        String authorization = ApiDataCache.getRegisterDataCache().getAuthorization();
        if (LogUtils.mIsDebug) {
            LogUtils.d("PlayerSdkManager", "createPlayerSdkInitParams, authorization:"
                    + (authorization == null ? null : "***"));
        }
        initParams.setString("s_authorization", authorization);
        // 3.Vrs
        initParams.setString("s_platform_code", platform_code);
        initParams.setString("s_app_version", playerConfig.getAppVersion());
        initParams.setString("s_plugin_version", PlayerConfig.getAppPlayerConfig());
        initParams.setString("s_native_lib_path", context.getApplicationInfo().nativeLibraryDir);
        initParams.setString("s_domain_name", playerConfig.getDomainName());
        initParams.setString("s_device_id", playerConfig.getDeviceId());
        initParams.setString("s_mac_addr", playerConfig.getMacAddress());
        // The cast throws ClassCastException if the property holds a non-String value; a null
        // property passes as null.
        initParams.setString("s_agent_type",
                (String) playerConfig.getProperty("s_profile_local_agenttype"));
        initParams.setString("s_locale", playerConfig.getLocale());
        // 4.Ad
        initParams.setString("s_js_config_url", playerConfig.getJsConfigUrl());
        // 5.Common
        initParams.setString("s_uniapi_configjson", buildUniapiConfigJson());
        initParams.setGroupParams("m_escaped_params", playerConfig.getEscapedParams());
        initParams.setInt32("i_appid", playerConfig.getAppId());
        initParams.setInt32("i_player_type", StringParser.parseInt(playerConfig.getPlayerType(), 0));
        initParams.setInt32("i_puma_maxbuffer", playerConfig.getPumaMaxBuffer());
        initParams.setInt32("i_dolby_mode", playerConfig.getDolbyMode());
        initParams.setBoolean("b_is_debug", playerConfig.isDebug());
        initParams.setBoolean("b_debug_mode_pingback", playerConfig.isDebugModePingback());
        initParams.setBoolean("b_open_plugin_iobalance", playerConfig.isOpenPluginIoBalance());
        setPingbackPublicFields(initParams);
        return initParams;
    }

    /**
     * 设置是否跳过7日免广告;
     */
    public void updateSkipAdSetting2() {
        // Does nothing until a player exists; both operations below go to the current player.
        if (player != null) {
            boolean isSkipAd7Day = playerConfig.isSkipAdForNewUser7Day();
            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, "updateSkipAdSetting() isSkipAd7Day:" + isSkipAd7Day);
            }
            Parameter params = Parameter.createInstance();
            params.setBoolean("b_skip_front_ad_for_new_user_7day", isSkipAd7Day);
            player.invokeOperation(35, params);
            // Set skip first day
            boolean isSkipAdFirstDay = playerConfig.isNewUserFirstDay() && playerConfig.isSkipAdFirstDayEnabled();
            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, "updateSkipAdSetting() isSkipAdFirstDay:" + isSkipAdFirstDay);
            }
            // The first-day skip is sent as true only when the 7-day skip is off, so at most one
            // of the two flags is true. Example: 7-day true with first-day conditions met sends
            // first-day false; 7-day false with the same conditions sends first-day true.
            isSkipAdFirstDay = isSkipAdFirstDay && !isSkipAd7Day;
            LogUtils.d(tag, "updateSkipAdSetting() final parameter: fistday:" + isSkipAdFirstDay + "7day" + isSkipAd7Day);
            // A fresh Parameter is made for the second operation, so the first operation's key is
            // not carried over.
            params = Parameter.createInstance();
            params.setBoolean("b_skip_front_ad_for_new_user", isSkipAdFirstDay);
            player.invokeOperation(24, params);
        }
    }

    private void createAdCache() {
        // The subdirectory is created first, and whether it then exists decides between external
        // storage and the app's files directory.
        String adCachePathRoot = getExternalStoragePath() + "/qcache/data/ad_cache";
        FileUtils.checkAndMkdir(adCachePathRoot);
        File tmpFile = new File(adCachePathRoot);
        if (tmpFile.exists()) {
            // On external storage, type 255 is registered with the storage root, not the ad_cache
            // subdirectory, as its path, and the default 50 MB limit is kept.
            AdCacheStrategy ex = new AdCacheStrategy(
                    255,
                    getExternalStoragePath());
            AdCacheManagerInnerProxy.getInstance().addAdCacheStrategy(ex);
            // The path saved to preferences is the strategy's path, that is the storage root
            // rather than the qcache subdirectory.
            saveAdCachePath(ex.getCachePath());
        } else {
            if (LogUtils.mIsDebug) {
                LogUtils.d("PlayerSdkManager", "getExternalStorageDirectory cannot rw, cache ad in data path.");
            }
            // In the fallback, type 1 uses the app's files directory and is capped at 15 MB; the
            // 300 MB minimum free space stays the same in both cases.
            AdCacheStrategy ex = new AdCacheStrategy(
                    1,
                    context.getFilesDir().getAbsolutePath());
            ex.setMaxCacheMBytes(15);
            AdCacheManagerInnerProxy.getInstance().addAdCacheStrategy(ex);
            saveAdCachePath(ex.getCachePath());
        }
    }

    /**
     * Builds an ampersand-joined string: the common pingback fields, then rammode, then p2.
     * Example: common "a=1", rammode "x", p2 "7" gives "a=1&rammode=x&p2=7".
     */
    private void setPingbackPublicFields(Parameter initParams) {
        // 添加rammode和p2字段
        String pingbackPublicFields = PingbackUtils.getFinalCommonPingbackFields(PingBack
                .getInstance().getCommonParams());
        pingbackPublicFields = appendParam(pingbackPublicFields, "rammode",
                new PingBackParams().build().get("rammode"));
        pingbackPublicFields = appendParam(pingbackPublicFields, "p2", playerConfig.getPingbackP2());
        initParams.setString("s_pingback_public_fields", pingbackPublicFields);
        if (LogUtils.mIsDebug) {
            LogUtils.d("PlayerSdkManager", "<< setPingbackPublicFields = " + pingbackPublicFields);
        }
    }

    /**
     * Adds each of "ha", "SSLCertFilePath" and "https_switch" only when its source is not empty;
     * the two config strings are parsed as nested JSON objects. With all three empty the result is
     * "{}". Any exception, such as malformed JSON, discards the keys already added and returns "".
     */
    private String buildUniapiConfigJson() {
        String uniapiConfigJson = "";

        try {
            JSONObject uniapiConfig = new JSONObject();
            String highAvailabilityConfig = playerConfig.getHighAvailabilityConfig();
            String httpsSwitchConfig = playerConfig.getHttpsSwitchConfig();
            String certPasswd = ITVApiDataProvider.getInstance().getCertFilePath();

            if (!StringParser.allEmpty(highAvailabilityConfig)) {
                uniapiConfig.put("ha", JSONObject.parseObject(highAvailabilityConfig));
            }

            if (!StringParser.allEmpty(certPasswd)) {
                uniapiConfig.put("SSLCertFilePath", certPasswd);
            }

            if (!StringParser.allEmpty(httpsSwitchConfig)) {
                uniapiConfig.put("https_switch", JSONObject.parseObject(httpsSwitchConfig));
            }

            uniapiConfigJson = uniapiConfig.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d("PlayerSdkManager", "setUniapiConfig, uniapiConfigJson="
                    + uniapiConfigJson);
        }

        return uniapiConfigJson;
    }

    /**
     * Values are neither escaped nor encoded, and null is sent as empty. Examples: ("", "p2",
     * null) gives "p2="; ("a=1", "p2", "7") gives "a=1&p2=7".
     */
    private String appendParam(String source, String key, String value) {
        return (source == null || source.length() == 0) ? (key + "="
                + (value == null ? "" : value)) : (source + "&" + key + "=" + (value == null ? ""
                : value));
    }

    private void saveAdCachePath(String cachePath) {
        // The preference file and the key share the same name.
        SharedPrefsStore sps = new SharedPrefsStore(context, "startup_ad_cache_path");
        sps.putString("startup_ad_cache_path", cachePath);
    }

    public PlayerConfig2 getConfig() {
        // Returns the wrapper made in the first init call; null if init has not run.
        return playerConfig;
    }

    /**
     * 是否支持4K<br>
     */
    public boolean isSupport4K2() {
        return (QosCallbacks.getDefault().getCapability().isSupport4K());
    }

    /**
     * 设置行为监听接口
     *
     * @param playerAction
     */
    public void setPlayerAction(PlayerActionListener playerAction) {
        // Unlike setCallback, this reloads the config before setting the listener.
        playerConfig.reload();
        playerConfig.setPlayerAction(playerAction);
    }

    /**
     * 设置回调函数<br>
     *
     * @param playerAction
     */
    public void setCallback(PlayerActionListener playerAction) {
        playerConfig.setPlayerAction(playerAction);
    }

    /**
     * 更新配置信息<br>
     */
    public void refreshConfig() {
        playerConfig.reload();
    }

    /**
     * 获取外部存储路径<br>
     */
    public static String getExternalStoragePath() {
        // Concatenating with "" turns the File into its path string.
        return Environment.getExternalStorageDirectory() + "";
    }

    /**
     * Per-player parameters chosen from the source type. Example: STARTUP_AD with the ad hint not
     * hidden gives startup-ad true, purchase tip false and jump hint true; CAROUSEL gives purchase
     * tip false.
     */
    private Parameter createPlayerInitParams(SourceType sourceType) {
        Parameter initParams = Parameter.createInstance();
        // Special
        initParams.setBoolean("b_is_startup_ad", sourceType == SourceType.STARTUP_AD);
        // Ad
        initParams.setBoolean("b_ad_show_countdown", true);
        initParams.setBoolean("b_ad_show_purchase_tip",
                !(sourceType == SourceType.CAROUSEL || sourceType == SourceType.STARTUP_AD || DataUtils.isAdHintHidden(sourceType)));
        boolean showJumpHint = !DataUtils.isAdHintHidden(sourceType);
        // Both branches store the value of showJumpHint.
        if (!showJumpHint) {
            initParams.setBoolean("b_ad_show_jump_hint", showJumpHint);
        } else {
            initParams.setBoolean("b_ad_show_jump_hint", true);
        }
        initParams.setBoolean("b_ad_open_vip_guide", playerConfig.isAdOpenVipGuide());
        initParams.setString("s_ad_webview_json", playerConfig.getAdWebViewJson());
        // Adapt
        IPlayerWhiteList playerWhiteList = getPlayerWhiteList();
        // Without a whitelist, the two size keys are left out and only a warning is logged.
        if (playerWhiteList != null) {
            initParams.setInt32("i_set_fixed_size_type", playerWhiteList.getInt("setFixedSize"));
            initParams.setInt32("i_force_video_size_mode", playerWhiteList.getInt("force_video_size_mode"));
        } else {
            PlayerLog.logWarn(tag, "createPlayerInitParams. whiteList is null !!!");
        }

        return initParams;
    }

    /**
     * Requires a player; it is used without a null check, so this must run after createPlayer.
     */
    private void setCheckSign(boolean checkSign) {
        Parameter params = Parameter.createInstance();
        params.setBoolean("b_check_sign", checkSign);
        player.invokeOperation(1, params);
    }

    /**
     * 是否跳过前帖广告.<br>
     */
    public void onHistoryReady(boolean isSkipFrontAd) {
        // Sends a fixed sequence: operations 5, 2, 3, 15 and the skip-ad pair go to the current
        // player, which must already exist, and the remaining settings go to the SDK through
        // invokeParams.
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "onHistroyReady" + isSkipFrontAd);
        }

        PushParamsConfig pushParamsConfig = new PushParamsConfig(playerConfig, context);
        Parameter params = Parameter.createInstance();
        // check user info
        params.setBoolean("b_need_check_userInfo", playerConfig.isNeedCheckUserInfo());
        // platform code
        params.setString("s_platform_code", pushParamsConfig.getPlatformCode());
        // vrs param
        params.setString("s_vrs_param_dash", pushParamsConfig.getVrsParamDash());
        params.setString("s_vrs_param_live", pushParamsConfig.getVrsParamLive());
        player.invokeOperation(5, params);

        // bitstream
        Parameter bitstreamParams = Parameter.createInstance();
        HashMap<String, String> param = new HashMap<String, String>();
        boolean isSupportH265 = false;
        boolean isSupportHdr10 = false;
        boolean isSupportDolbyVision = false;
        IPlayerWhiteList playerWhiteList = getPlayerWhiteList();
        if (playerWhiteList != null) {
            // All three capabilities stay false when the SDK has no whitelist.
            isSupportH265 = playerWhiteList.getBoolean("support_h265");
            isSupportDolbyVision = playerWhiteList.getBoolean("support_dolbyvision");
            isSupportHdr10 = playerWhiteList.getBoolean("support_hdr10");
        }
        bitstreamParams.setInt32("i_customer_bitstream_definition", playerConfig.getDefaultBitStream().getDefinition());
        // Codec type 1 is requested only when the whitelist reports H265 support, otherwise 0.
        if (isSupportH265) {
            bitstreamParams.setInt32("i_customer_bitstream_codectype", 1);
        } else {
            bitstreamParams.setInt32("i_customer_bitstream_codectype", 0);
        }
        bitstreamParams.setInt32("i_customer_bitstream_audiotype",
                playerConfig.getDefaultBitStream().getAudioType());
        // With HDR enabled, Dolby Vision support gives 1, because it is written after the HDR10
        // value; HDR10 only gives 2, and neither also gives 2. With HDR disabled it is 0.
        if (playerConfig.isHdrEnabled()) {
            if (isSupportHdr10) {
                bitstreamParams.setInt32("i_customer_bitstream_drtype", 2);
            }
            if (isSupportDolbyVision) {
                bitstreamParams.setInt32("i_customer_bitstream_drtype", 1);
            }
            if (!isSupportDolbyVision && !isSupportHdr10) {
                bitstreamParams.setInt32("i_customer_bitstream_drtype", 2);
            }
        } else {
            bitstreamParams.setInt32("i_customer_bitstream_drtype", 0);
        }
        player.invokeOperation(2, bitstreamParams);

        // oversea
        Parameter overseaParams = Parameter.createInstance();
        boolean overseaFlag = TVApi.getOverseaFlag();
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "overseaFlag=" + overseaFlag);
        }
        // The limit is sent as the inverse of the TV API's oversea flag.
        overseaParams.setBoolean("b_oversea_limit", !overseaFlag);
        player.invokeOperation(3, overseaParams);

        // skip front ad
        Parameter skipFrontAdParams = Parameter.createInstance();
        PlayerLog.logDebug(tag, "mIsSkipFrontAd=" + isSkipFrontAd);
        skipFrontAdParams.setBoolean("b_skip_front_ad", isSkipFrontAd);
        player.invokeOperation(15, skipFrontAdParams);

        // The player is non-null here, so both skip-ad operations are always sent.
        updateSkipAdSetting2();

        Parameter dolbyParams = Parameter.createInstance();
        PlayerLog.logDebug(tag, "isSupportDolbyByDefault = " + playerConfig.isSupportDolbyByDefault());
        dolbyParams.setBoolean("b_support_dolby_by_default", playerConfig.isSupportDolbyByDefault());
        // getInstance() returns this same singleton, so these calls go through invokeParams to the
        // SDK and not to the player.
        getInstance().invokeParams(21, dolbyParams);

        Parameter hcdnParams = Parameter.createInstance();
        boolean isOpenHcdn = playerConfig.isOpenHcdn(context);
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "isOpenHcdn=" + isOpenHcdn);
        }
        hcdnParams.setBoolean("b_open_hcdn", isOpenHcdn);
        getInstance().invokeParams(11, hcdnParams);

        Parameter p2pParams = Parameter.createInstance();
        boolean isDisableP2p = playerConfig.isDisableP2p();
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "isDisableP2p=" + isDisableP2p);
        }
        p2pParams.setBoolean("b_disable_p2p_upload", isDisableP2p);
        getInstance().invokeParams(29, p2pParams);

        // Rebuilt here so the SDK receives the JSON from the current config, not the copy built at
        // init.
        String uniapiConfigJson = buildUniapiConfigJson();
        Parameter initUniapiConfigParams = Parameter.createInstance();
        initUniapiConfigParams.setString("s_uniapi_configjson", uniapiConfigJson);
        getInstance().invokeParams(20, initUniapiConfigParams);



        Parameter pumaConfigParams = Parameter.createInstance();
        String pumaConfigPath = playerConfig.getPumaConfigPath();
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "pumaConfigPath=" + pumaConfigPath);
        }
        pumaConfigParams.setString("s_puma_host_config_path", pumaConfigPath);
        getInstance().invokeParams(31, pumaConfigParams);



        Parameter escapedParams = Parameter.createInstance();
        escapedParams.setGroupParams("m_escaped_params", playerConfig.getEscapedParams());
        getInstance().invokeParams(30, escapedParams);



        Parameter jsParams = Parameter.createInstance();
        String js_config_url = playerConfig.getJsConfigUrl();
        jsParams.setString("s_js_config_url", js_config_url);
        getInstance().invokeParams(32, jsParams);

    }

    /**
     * Only resets the stored audio type to 0 when Dolby rights are missing; it never sets a
     * non-zero value.
     */
    public void updateAudioType() {
        if (QosCallbacks.getDefault().getAccountManager() != null) {
            boolean isDolbyEnabled = QosCallbacks.getDefault().getAccountManager().hasDolbyRights();
            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, "updateSettingAudioType() isDolbyEnabled:"
                        + isDolbyEnabled);
            }
            if (!isDolbyEnabled) {
                com.norlelor.video.player.lib.utils.NumberUtils.setAudioTypeSetting(context, 0);
            }
        } else if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "updateSettingAudioType() AccountManager is NULL");
        }
    }

    public void setSkipPlayCheck(boolean skip) {
        Parameter skipPlayCheckParam = Parameter.createInstance();
        skipPlayCheckParam.setBoolean("b_skip_playcheck", skip);
        // Requires a player; it is used without a null check.
        player.invokeOperation(33, skipPlayCheckParam);
    }

    /**
     * 获取最新的配置允许更新用户信息
     */
    public void checkAndUpdateUserInfo() {
        PlayerLog.logDebug(tag, "checkAndUpdateUserInfoForPlayer last: sCheckSign=" + lastCheckSign + ", sCheckSignUpdate= " + checkSignUpdated + ", sUid=" + lastUid + ",sCookie=" + (lastCookie == null ? null : "***"));
        // Does nothing until the SDK has reported success.
        if (getInstance().isInitSuccess()) {
            if (playerConfig.isLoggedIn(context)) {
                boolean currenCheckSign = playerConfig.isSkipAdUser(context);
                String currentCookie = playerConfig.getCookie();
                String currentUid = playerConfig.getUid();
                PlayerLog.logDebug(tag, "checkAndUpdateUserInfoForPlayer current: checkSign=" + currenCheckSign + ", uid=" + currentUid + ",cookie=" + (currentCookie == null ? null : "***"));
                // A new uid logs in the shared account, stores all three values and sends
                // check-sign. Example: the first call after login, with lastUid null and uid "u1",
                // takes this branch.
                if (!StringParser.equalsNullSafe(lastUid, currentUid)) {
                    Account account = Account.createSharedAccount(currentCookie, currentUid, playerConfig.getUserAccountType());
                    AccountManager accountManager = QosCallbacks.getDefault().getAccountManager();
                    if (accountManager != null) {
                        accountManager.login(account);
                    }

                    lastUid = currentUid;
                    lastCookie = currentCookie;
                    lastCheckSign = currenCheckSign;
                    setCheckSign(currenCheckSign);
                    checkSignUpdated = true;
                } else if (!StringParser.equalsNullSafe(lastCookie, currentCookie)) {
                    // Each login and setCheckSign call below needs the player to exist, as
                    // setCheckSign uses it directly.
                    Account account = Account.createSharedAccount(currentCookie, currentUid, playerConfig.getUserAccountType());
                    AccountManager accountManager = QosCallbacks.getDefault().getAccountManager();
                    if (accountManager != null) {
                        accountManager.login(account);
                    }

                    lastCookie = currentCookie;
                    lastCheckSign = currenCheckSign;
                    setCheckSign(currenCheckSign);
                    checkSignUpdated = true;
                } else {
                    // With uid and cookie unchanged, the call is skipped only if check-sign was
                    // already sent with the same value. Example: a user whose skip-ad status flips
                    // takes the else branch and is logged in again.
                    if (checkSignUpdated && lastCheckSign == currenCheckSign) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(tag, "the same uid,checkSign,cookie, no need update ");
                        }
                    } else {
                        Account account = Account.createSharedAccount(currentCookie, currentUid, playerConfig.getUserAccountType());
                        AccountManager accountManager = QosCallbacks.getDefault().getAccountManager();
                        if (accountManager != null) {
                            accountManager.login(account);
                        }
                        setCheckSign(currenCheckSign);
                        lastCheckSign = currenCheckSign;
                        checkSignUpdated = true;
                    }
                }
            } else {
                // Logged out: the SDK account is logged out and every cached value is reset, so
                // the next login is treated as a new uid.
                AccountManager accountManager = QosCallbacks.getDefault().getAccountManager();
                if (accountManager != null) {
                    accountManager.logout();
                }

                lastUid = null;
                lastCookie = null;
                lastCheckSign = false;
                checkSignUpdated = false;
            }
        }
    }

    /**
     * 初始化pingback
     */
    public void invokePingback(Bundle bundle) {
        // The bundle is only logged; the content comes from the config defaults, system sizes and
        // keys taken from the common pingback parameters.
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "invokePingback" + bundle);
        }
        Parameter parameters = Parameter.createInstance();
        Map<String, Object> defaultInfo = playerConfig.getDefaultInfo();
        // The anonymous initializer below can only read final or effectively final locals, hence
        // these copies.
        final Map<String, Object> finalDefaultInfo = defaultInfo;
        final String finalVrsHc = playerConfig.getPingbackP2();

        // Double-brace initialization makes an anonymous HashMap subclass; in an instance method
        // it also holds a reference to this manager.
        Map<String, String> inputMap = new HashMap<String, String>() {
            {
                put("window_disable", (String) finalDefaultInfo.get("window_disable"));
                put("p2", finalVrsHc);
                put("sdkv", PlayerConfig.getAppPlayerConfig());
                put("processid", String.valueOf(android.os.Process.myPid()));
                put("romsz", SysUtils.getSdTotalSizeText());
                put("romrsz", SysUtils.getSdAvailableSizeText());
            }
        };
        String params = PingBack.getInstance().getCommonParams();
        inputMap.put("network", com.norlelor.video.player.lib.utils.NumberUtils.getParamValue(params, "network"));
        inputMap.put("ap_mac", com.norlelor.video.player.lib.utils.NumberUtils.getParamValue(params, "ap_mac"));
        inputMap.put("channel", com.norlelor.video.player.lib.utils.NumberUtils.getParamValue(params, "channel"));
        inputMap.put("entermode", com.norlelor.video.player.lib.utils.NumberUtils.getParamValue(params, "entermode"));
        inputMap.put("abtest", com.norlelor.video.player.lib.utils.NumberUtils.getParamValue(params, "abtest"));
        inputMap.put("iskidmode", com.norlelor.video.player.lib.utils.NumberUtils.getParamValue(params, "iskidmode"));
        // Sent as pingback command 2 through SDK message 17, the same path notifyPingbackLiveEnd
        // uses.
        parameters.setInt32("i_pingback_cmd", 2);
        parameters.setGroupParams("m_pingback_map", inputMap);
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "setupPingback conent=" + inputMap);
        }
        invokeParams(17, parameters);
    }

    public void setInteractionCommonVisible(boolean isVisible) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "invoikePreviewInfo" + isVisible + player);
        }
        // The boolean sent is the inverse of isVisible: true sends false and false sends true.
        // Without a player nothing is sent.
        if (isVisible) {
            if (player != null) {
                Parameter parameters = Parameter.createInstance();
                parameters.setBoolean("ad_b_show_interaction_common", false);
                player.invokeOperation(1003,
                        parameters);
            }
        } else {
            if (player != null) {
                Parameter parameters = Parameter.createInstance();
                parameters.setBoolean("ad_b_show_interaction_common", true);
                player.invokeOperation(1003,
                        parameters);
            }
        }
    }

    private WebViewParams getWebViewParams(IVideo iVideo, IVideoProvider mVideoProvider,
                                            String buySource) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "getWebViewParams()" + mVideoProvider + buySource + iVideo);
        }

        // Live sources with a VIP trailer use the source video's album instead of the video's own;
        // with no album the result is null.
        Album album = iVideo.getAlbum();

        if (mVideoProvider.getSourceType() == SourceType.LIVE
                && mVideoProvider.getSourceVideo().isLiveVipShowTrailer()) {
            album = mVideoProvider.getSourceVideo().getAlbum();
        }
        if (album == null) {
            return null;
        }

        String state = "";
        // For live albums the state compares the parsed start time with server time. If the parse
        // yields -1 (the value passed as fallback), it is earlier than any positive server time,
        // giving "onair". Non-live albums keep "".
        if (album.isLive == 1) {
            long start = com.norlelor.video.player.lib.utils.NumberUtils.parseLong(album.sliveTime, -1L);
            long now = SysUtils.getServerTimeMillis();

            state = (start < now) ? "onair" : "coming";
        }

        WebViewParams webViewParams = new WebViewParams();
        webViewParams.setPageType(1).setEnterType(16)
                .setFrom("ad_jump").setBuySource(buySource)
                .setAlbum(JsonUtils.toJson(album))
                .setRequestCode(0).setEventId(UniPlayerSdk.getInstance().getCurrentEventId())
                .setState(state);
        return webViewParams;
    }


    /**
     * Sends to the player passed in, not to the stored field, so it works for any player the
     * caller holds.
     */
    public void invokeWebParams(IMediaPlayer targetPlayer, IVideo video, IVideoProvider videoProvider,
                                String buySource) {
        WebViewParams webViewParams;
        webViewParams = getWebViewParams(video, videoProvider, buySource);
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "invokeWebParams" + targetPlayer + " / " + webViewParams);
        }

        // webViewParams can be null here when no album was found, so nothing is sent in that case.
        if (targetPlayer != null && webViewParams != null) {
            Parameter parameters = Parameter.createInstance();
            parameters.setString("s_webview_param_from", webViewParams.getFrom());
            parameters.setString("s_webview_param_buysource", webViewParams.getBuySource());
            parameters.setInt32("s_webview_param_pagetype", webViewParams.getPageType());
            parameters.setInt32("s_webview_param_entertype", webViewParams.getEnterType());
            parameters.setString("s_webview_param_album", webViewParams.getAlbumJson());
            parameters.setInt32("s_webview_param_requestcode", webViewParams.getRequestCode());
            parameters.setString("s_webview_param_eventid", webViewParams.getEventId());
            parameters.setString("s_webview_param_STATE", webViewParams.getState());
            targetPlayer.invokeOperation(1002, parameters);
        }
    }

    public void invokeVipType(IMediaPlayer targetPlayer, IVideo video) {
        // Nothing is sent for a null player or video.
        if (targetPlayer == null || video == null) {
            return;
        }

        Parameter parameters = Parameter.createInstance();
        // 鉴权
        boolean isDivmod = VIPType.checkVipType("1",
                video.getProvider().getSourceType() == SourceType.LIVE ? video.getProvider().getSourceVideo()
                        .getAlbum() : video.getAlbum());
        if (isDivmod) {
            parameters.setInt32("i_vip_type", 2);
        } else {
            parameters.setInt32("i_vip_type", 1);
        }
        // 发送event
        targetPlayer.invokeOperation(1007, parameters);

    }

    public void notifyPingbackLiveEnd() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, ">> notifyPingbackLiveEnd");
        }
        Parameter param = Parameter.createInstance();
        // A one-entry map sent with the same command and message as invokePingback.
        Map<String, String> liveEndParam = new HashMap<String, String>() {
            {
                put("end_live_sig", "1");
            }
        };
        param.setInt32("i_pingback_cmd", 2);
        param.setGroupParams("m_pingback_map", liveEndParam);
        invokeParams(17, param);
    }

    public void updateAdParam() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "updateAdParam" + player);
        }

        // Sends the config's current skip-ad user status; a no-op without a player.
        if (player != null) {
            boolean isSkipAdUser = playerConfig.isSkipAdUser(context);
            Parameter params = Parameter.createInstance();
            params.setBoolean("b_ad_is_skip_ad_user", isSkipAdUser);
            player.invokeOperation(1004, params);
        }
    }

    /**
     * Create player with source type
     *
     * @param sourceType SourceType
     * @return IMediaPlayer
     * @see SourceType
     */
    public IMediaPlayer createPlayer(SourceType sourceType) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "createPlayer SourceType" + sourceType);
        }
        // 2. InitParams
        player = QosCallbacks.getDefault().createPlayer(createPlayerInitParams(sourceType));
        // The SDK info saved to the config is the version string followed by a line with the JS
        // parameters.
        com.norlelor.video.player.lib.utils.NumberUtils.updateSdkInfo(playerConfig,
                QosCallbacks.getDefault().getVersion() + "\nBuildJsParams:" + QosCallbacks.getDefault().getJsParams());
        return player;
    }

    public void releasePlayer() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "releasePlayer");
        }
        // Only drops the manager's reference; nothing is called on the player itself.
        player = null;
    }

    @Override
    public IMediaPlayer createPlayer(Parameter params) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "createPlayer Parameter" + params);
        }
        // Unlike the SourceType overload, this uses the caller's parameters as they are and does
        // not update the SDK info.
        player = QosCallbacks.getDefault().createPlayer(params);
        return player;
    }

    /**
     * The player the manager made last, as the player feature hands it out.
     */
    public PlayerInstance getPlayerInstance() {
        // Reads the field once into a local, so the type check and the cast see the same value.
        Object current = player;
        return current instanceof PlayerInstance ? (PlayerInstance) current : null;
    }

    /**
     * The SDK's event id of the play session now running.
     */
    public String getSessionId() {
        return UniPlayerSdk.getInstance().getCurrentEventId();
    }

    public IConfigProvider getConfigProvider() {
        return ConfigProvider.getInstance();
    }

    /**
     * The player switches as the local player config gives them.
     */
    public PlayerSettings getPlayerSettings() {
        // Each call returns a new object whose lookups read ConfigProvider at the moment they are
        // asked.
        return new PlayerSettings() {
            @Override
            public boolean getBoolean(String key) {
                return ConfigProvider.getInstance().getBoolean(key);
            }
        };
    }

    /**
     * What the SDK plays for (AI watch or not, the source type) and the play and VIP state of the
     * video; the AI watch player sets them per program and clears them when a program starts.
     */
    public void setAIWatchMode(boolean aiWatchMode) {
        this.aiWatchMode = aiWatchMode;
    }

    public void setSourceType(SourceType sourceType) {
        this.playingSourceType = sourceType;
    }

    public void clearPlayingInfo() {
        this.playingSourceType = null;
    }

    public void clearVipInfo() {
        if (player != null) {
            Parameter parameters = Parameter.createInstance();
            parameters.setInt32("i_vip_type", 1);
            player.invokeOperation(1007, parameters);
        }
    }

    public void onPlaybackCompleted() {
        if (LogUtils.mIsDebug) {
            // aiWatchMode is only read here, for logging.
            LogUtils.d(tag, "onPlaybackCompleted aiWatch=" + aiWatchMode + ", source=" + playingSourceType);
        }
        // Clears the source type but leaves aiWatchMode as it was.
        clearPlayingInfo();
    }

    /**
     * These overrides make the manager a facade: each one forwards to QosCallbacks.getDefault(),
     * except getDataManager and getCapability, which return null, and initialize, which does
     * nothing.
     */
    @Override
    public AccountManager getAccountManager() {
        return (QosCallbacks.getDefault().getAccountManager());
    }

    @Override
    public AdCacheManager getAdCacheManager() {
        return QosCallbacks.getDefault().getAdCacheManager();
    }

    @Override
    public DataManager getDataManager() {
        return null;
    }

    @Override
    public PlayerCapability getCapability() {
        return null;
    }

    @Override
    public String getVersion() {
        return (QosCallbacks.getDefault().getVersion());
    }

    @Override
    public void initialize(android.content.Context context, Parameter params, QosCallbacks.InitCallback callback) {
        // ignore
    }

    @Override
    public void invokeParams(int msgId, Parameter parameter) {
        QosCallbacks.getDefault().invokeParams(msgId, parameter);
    }

    @Override
    public void setEventListener(QosCallbacks.EventListener listener) {
        QosCallbacks.getDefault().setEventListener(listener);
    }

    @Override
    public void setQosListener(QosCallbacks.QosListener listener) {
        QosCallbacks.getDefault().setQosListener(listener);
    }

    @Override
    public ProfileSource getMediaProfile() {
        return QosCallbacks.getDefault().getMediaProfile();
    }

    @Override
    public IPlayerWhiteList getPlayerWhiteList() {
        return QosCallbacks.getDefault().getPlayerWhiteList();
    }

    @Override
    public String getJsParams() {
        return QosCallbacks.getDefault().getJsParams();
    }

    /**
     * 广告缓存策略<br>
     */
    private static class AdCacheStrategy implements AdCacheManager.IAdCacheStrategy {
        private int  cacheAdType;
        private String cachePath;
        private long   maxCacheMBytes = 50L;
        private long   minFreeMBytes  = 300L;

        /**
         * 构造函数
         *
         * @param adCacheType 广告缓存类型
         * @param adCachePath 广告缓存路径<br>
         */
        public AdCacheStrategy(int adCacheType, String adCachePath) {
            this.cacheAdType = adCacheType;
            this.cachePath = adCachePath;
        }

        @Override
        public int getCacheAdType() {
            return cacheAdType;
        }

        @Override
        public String getCachePath() {
            return cachePath;
        }

        @Override
        public long getMaxCacheMBytes() {
            return maxCacheMBytes;
        }

        @Override
        public long getMinFreeMBytes() {
            return minFreeMBytes;
        }

        /**
         * 设置广告最大缓存(单位:MB)<br>
         *
         * @param maxCacheMBytes 广告缓存(单位:MB)<br>
         */
        public void setMaxCacheMBytes(long maxCacheMBytes) {
            this.maxCacheMBytes = maxCacheMBytes;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("AdCacheStrategy@").append(Integer.toHexString(hashCode()));
            sb.append("{");
            sb.append("mMaxCacheMBytes=0x").append(Integer.toHexString(cacheAdType));
            sb.append(", mMaxCacheMBytes=").append(maxCacheMBytes);
            sb.append(", mMinFreeMBytes=").append(minFreeMBytes);
            sb.append(", mCachePath=").append(cachePath);
            sb.append("}");

            return sb.toString();
        }
    }

}
