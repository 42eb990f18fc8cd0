/*
 * Adapts a PlayerConfig2 to IPlayerConfig. Every PlayerConfig2 method forwards to the wrapped
 * profile, and a few string getters pass through str. The extra IPlayerConfig getters read keyed
 * values through value(), which asks the installed PlayerActionListener first and falls back to
 * profile.getConfig. They then convert the result with config, configInt or configBool, each with
 * a default. setPlayerAction can be called at any time, and later lookups see the new listener.
 */
package com.norlelor.video.player.lib.app.common;

import android.content.Context;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.lib.share.sdk.player.PlayerActionListener;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.ProfileValueProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's profile (PlayerConfig2) as the SDK manager reads it: every profile call goes to the
 * wrapped profile; the SDK settings are the profile's config values under their init-parameter
 * keys, with defaults when absent.
 */
public class PlayerConfigWrapper implements IPlayerConfig {
    /** Extra info key of the user's VIP state. */
    static final int EXTRA_VIP_STATE = 1;
    /**
     * The wrapped profile, stored as given; every delegating call dereferences it, so it must not
     * be null.
     */
    private final PlayerConfig2 profile;
    /**
     * An optional source of overriding values; while it is null, every key falls back to the
     * profile.
     */
    private PlayerActionListener playerAction;

    public PlayerConfigWrapper(PlayerConfig2 profile) {
        this.profile = profile;
    }

    /**
     * Keeps null as null instead of turning it into the text "null", which String.valueOf(Object)
     * would give; the delegating string getters below pass their values through it.
     */
    private static String str(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    private Object value(String key) {
        // A listener without a values map counts as absent, and the profile answers.
        Map<String, ProfileValueProvider> values = playerAction != null ? playerAction.getValues() : null;
        // containsKey is used rather than a null check, so a key the listener maps to null, or to
        // a provider that returns null, hides the profile's value and the caller's default
        // applies.
        if (values != null && values.containsKey(key)) {
            ProfileValueProvider provider = values.get(key);
            return provider != null ? provider.getValue() : null;
        }
        return profile.getConfig(key);
    }

    private String config(String key, String defaultValue) {
        Object value = value(key);
        // Any non-null value becomes its String form, so an Integer 3 becomes "3"; only null gives
        // the default.
        return value == null ? defaultValue : String.valueOf(value);
    }

    private int configInt(String key, int defaultValue) {
        Object value = value(key);
        // Numbers are cut toward zero by intValue, so 2.9 gives 2, and a Long beyond int range
        // keeps only its low 32 bits.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Text is parsed strictly: "42" gives 42, while " 42", "4.2" or "abc" fall back to the
            // default.
            return value == null ? defaultValue : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private boolean configBool(String key) {
        Object value = value(key);
        // A missing key gives String.valueOf(null), the text "null", which parses as false; only a
        // Boolean true or the text "true" in any case gives true, so "1" is false here.
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    private Context appContext() {
        // reload uses this to re-initialize the profile with the profile's own application
        // context.
        return profile.getApplicationContext();
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> escapedParams() {
        // The cast does not check the entry types; anything other than a Map, null included, gives
        // a new empty mutable map on every call.
        Object value = value("m_escaped_params");
        return value instanceof Map ? (Map<String, String>) value : new HashMap<String, String>();
    }

    /**
     * What the player's pingbacks carry of the device and the user.
     */
    private Map<String, Object> defaultInfo() {
        // Builds a new map on every call from the profile's current values, so callers can change
        // it freely.
        Map<String, Object> info = new HashMap<String, Object>();
        // The flag is inverted: window_disable is "0" when small windows are supported and "1"
        // when they are not.
        info.put("window_disable", profile.isSupportSmallWindow() ? "0" : "1");
        // str keeps an absent id as null in the map instead of the text "null".
        info.put("uid", str(profile.getUid()));
        info.put("deviceid", str(profile.getDeviceId()));
        return info;
    }

    @Override
    public void addPlayerParams(Map<String, String> album) {
        profile.addPlayerParams(album);
    }

    @Override
    public String getAppMode() {
        return profile.getAppMode();
    }

    @Override
    public Context getApplicationContext() {
        return profile.getApplicationContext();
    }

    @Override
    public String getAreaCode() {
        return profile.getAreaCode();
    }

    @Override
    public int getAudioMode() {
        return profile.getAudioMode();
    }

    @Override
    public int getAudioSwitchMode() {
        return profile.getAudioSwitchMode();
    }

    @Override
    public int getAudioType() {
        return profile.getAudioType();
    }

    @Override
    public String getChannelId() {
        return profile.getChannelId();
    }

    @Override
    public Object getConfig(String configKey) {
        // Reads the profile directly and skips the listener overrides that value() applies; the
        // typed getters further down use value() instead.
        return profile.getConfig(configKey);
    }

    @Override
    public Context getContext() {
        return profile.getContext();
    }

    @Override
    public String getCookie() {
        // Cookie, device id, domain, MAC, uid and uuid go through str; the other getters return
        // the profile's value untouched.
        return str(profile.getCookie());
    }

    @Override
    public long getCurrentTime() {
        return profile.getCurrentTime();
    }

    /** The profile's default bit stream, else one of the user's stream type (its definition). */
    @Override
    public BitStream getDefaultBitStream() {
        BitStream bitStream = profile.getDefaultBitStream();
        // Builds a stream from the default stream type only when the profile has no default bit
        // stream; for example, no stored stream and a stream type of 4 give new BitStream(4).
        return bitStream != null ? bitStream : new BitStream(profile.getDefaultStreamType());
    }

    @Override
    public int getDefaultStreamType() {
        return profile.getDefaultStreamType();
    }

    @Override
    public String getDefaultUid() {
        return profile.getDefaultUid();
    }

    @Override
    public String getDefaultUserId() {
        return profile.getDefaultUserId();
    }

    @Override
    public String getDeviceId() {
        return str(profile.getDeviceId());
    }

    @Override
    public String getDfp() {
        return profile.getDfp();
    }

    @Override
    public String getDomainName() {
        return str(profile.getDomainName());
    }

    @Override
    public String getExtraInfo(int eventType, Object param) {
        // The counterpart of setExtraInfo; onVipStateChanged below writes the VIP state through
        // that setter under EXTRA_VIP_STATE.
        return profile.getExtraInfo(eventType, param);
    }

    @Override
    public String getHardwareInfo() {
        return profile.getHardwareInfo();
    }

    @Override
    public Map<String, String> getHeaders() {
        return profile.getHeaders();
    }

    @Override
    public boolean getHistoryOption(Context context) {
        return profile.getHistoryOption(context);
    }

    @Override
    public String getIpAddress() {
        return profile.getIpAddress();
    }

    @Override
    public String getLanguage() {
        return profile.getLanguage();
    }

    @Override
    public String getMacAddress() {
        return str(profile.getMacAddress());
    }

    @Override
    public String getPassportId() {
        return profile.getPassportId();
    }

    @Override
    public String getPassportUid() {
        return profile.getPassportUid();
    }

    @Override
    public String getPlatformCode() {
        return profile.getPlatformCode();
    }

    @Override
    public String getPlayId() {
        return profile.getPlayId();
    }

    @Override
    public Map<String, String> getPlayerParams() {
        return profile.getPlayerParams();
    }

    /**
     * The player's bit-stream setting; a profile that stores none gives its default bit stream,
     * else a plain stream (no definition chosen).
     */
    @Override
    public BitStream getPlayerSettings() {
        // The fallbacks run in order: stored settings, then the profile's default bit stream, then
        // an empty BitStream, so the result is never null. Unlike getDefaultBitStream, this method
        // never builds a stream from the default stream type.
        BitStream settings = profile.getPlayerSettings() != null ? profile.getPlayerSettings() : profile.getDefaultBitStream();
        return settings != null ? settings : new BitStream();
    }

    @Override
    public String getPpuid() {
        return profile.getPpuid();
    }

    @Override
    public String getProfileValue(String key) {
        return profile.getProfileValue(key);
    }

    @Override
    public Object getProperty(String key) {
        return profile.getProperty(key);
    }

    @Override
    public String getPushProtocol() {
        return profile.getPushProtocol();
    }

    @Override
    public String getPushVideoProtocol() {
        return profile.getPushVideoProtocol();
    }

    @Override
    public int getScreenRatio() {
        return profile.getScreenRatio();
    }

    @Override
    public String getSessionId() {
        return profile.getSessionId();
    }

    @Override
    public long getStartupTime() {
        return profile.getStartupTime();
    }

    @Override
    public String getTipCountKey() {
        return profile.getTipCountKey();
    }

    @Override
    public String getUid() {
        return str(profile.getUid());
    }

    @Override
    public String getUserAccount() {
        return profile.getUserAccount();
    }

    @Override
    public String getUserIcon() {
        return profile.getUserIcon();
    }

    @Override
    public String getUserId() {
        return profile.getUserId();
    }

    @Override
    public Object getUserInfo() {
        return profile.getUserInfo();
    }

    @Override
    public String getUserJson() {
        return profile.getUserJson();
    }

    @Override
    public String getUserName() {
        return profile.getUserName();
    }

    @Override
    public String getUuid() {
        return str(profile.getUuid());
    }

    @Override
    public String getVersion() {
        return profile.getVersion();
    }

    @Override
    public int getVersionCode() {
        return profile.getVersionCode();
    }

    @Override
    public String getVersionName() {
        return profile.getVersionName();
    }

    @Override
    public String getVipInfoJson() {
        return profile.getVipInfoJson();
    }

    @Override
    public String getVipLevel() {
        return profile.getVipLevel();
    }

    @Override
    public String getVipMark() {
        return profile.getVipMark();
    }

    @Override
    public int getVipType() {
        return profile.getVipType();
    }

    @Override
    public void initialize(Context context) {
        // The same profile call is also the body of reload and refreshUserInfo below.
        profile.initialize(context);
    }

    @Override
    public boolean isAllBitStreamsAllowed() {
        return profile.isAllBitStreamsAllowed();
    }

    @Override
    public boolean isAllowDebug() {
        return profile.isAllowDebug();
    }

    @Override
    public boolean isAutoPlayNext() {
        return profile.isAutoPlayNext();
    }

    @Override
    public boolean isDebug() {
        return profile.isDebug();
    }

    @Override
    public boolean isDrmEnabled() {
        return profile.isDrmEnabled();
    }

    @Override
    public boolean isEnabled(Context context) {
        return profile.isEnabled(context);
    }

    @Override
    public boolean isHomeVersion() {
        return profile.isHomeVersion();
    }

    @Override
    public boolean isInteractiveMarketingEnabled() {
        return profile.isInteractiveMarketingEnabled();
    }

    @Override
    public boolean isLoggedIn(Context context) {
        return profile.isLoggedIn(context);
    }

    @Override
    public boolean isLogin(Context context) {
        // isLoggedIn and isLogin each forward to their own profile method, so the two answers
        // match only if the profile makes them match.
        return profile.isLogin(context);
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        return profile.isNetworkAvailable(context);
    }

    @Override
    public boolean isOpenApiMode() {
        return profile.isOpenApiMode();
    }

    @Override
    public boolean isPush() {
        return profile.isPush();
    }

    @Override
    public boolean isPushVideo() {
        return profile.isPushVideo();
    }

    @Override
    public boolean isSkipAd(Context context) {
        return profile.isSkipAd(context);
    }

    @Override
    public boolean isSkipTailer() {
        return profile.isSkipTailer();
    }

    @Override
    public boolean isStreamTypeSupported(int eventType) {
        return profile.isStreamTypeSupported(eventType);
    }

    @Override
    public boolean isSupport4K() {
        return profile.isSupport4K();
    }

    @Override
    public boolean isSupportAccountSwitch() {
        return profile.isSupportAccountSwitch();
    }

    @Override
    public boolean isSupportAd() {
        return profile.isSupportAd();
    }

    @Override
    public boolean isSupportAudioTrack() {
        return profile.isSupportAudioTrack();
    }

    @Override
    public boolean isSupportCarousel() {
        return profile.isSupportCarousel();
    }

    @Override
    public boolean isSupportDanmaku() {
        return profile.isSupportDanmaku();
    }

    @Override
    public boolean isSupportDolby() {
        return profile.isSupportDolby();
    }

    @Override
    public boolean isSupportH265() {
        return profile.isSupportH265();
    }

    @Override
    public boolean isSupportHdr() {
        return profile.isSupportHdr();
    }

    @Override
    public boolean isSupportMultiScreen() {
        return profile.isSupportMultiScreen();
    }

    @Override
    public boolean isSupportRateChange() {
        return profile.isSupportRateChange();
    }

    @Override
    public boolean isSupportSeekPreview() {
        return profile.isSupportSeekPreview();
    }

    @Override
    public boolean isSupportSmallWindow() {
        return profile.isSupportSmallWindow();
    }

    @Override
    public boolean isSupportSubtitle() {
        return profile.isSupportSubtitle();
    }

    @Override
    public boolean isSupportWindowPlay() {
        return profile.isSupportWindowPlay();
    }

    @Override
    public boolean isVip() {
        return profile.isVip();
    }

    @Override
    public boolean isVip(Context context) {
        // The no-argument and context forms of isVip forward separately to the matching profile
        // overloads.
        return profile.isVip(context);
    }

    @Override
    public void setAutoPlayNext(boolean eventType) {
        profile.setAutoPlayNext(eventType);
    }

    @Override
    public void setDefaultBitStream(BitStream bitstream) {
        profile.setDefaultBitStream(bitstream);
    }

    @Override
    public void setExtraInfo(int eventType, Object param) {
        profile.setExtraInfo(eventType, param);
    }

    @Override
    public void setPlayerParams(Map<String, String> album) {
        profile.setPlayerParams(album);
    }

    @Override
    public void setScreenSaverEnabled(boolean enabled) {
        profile.setScreenSaverEnabled(enabled);
    }

    @Override
    public void setSkipAd(Context context, boolean enabled) {
        profile.setSkipAd(context, enabled);
    }

    @Override
    public void setStretchPlayback(boolean eventType) {
        profile.setStretchPlayback(eventType);
    }

    @Override
    public boolean shouldSkipVideoHeaderAndTail() {
        return profile.shouldSkipVideoHeaderAndTail();
    }

    @Override
    public boolean getConfig(Context context) {
        // This overload of getConfig takes a context and returns a boolean; it is forwarded
        // unchanged and is separate from the keyed getConfig(String).
        return profile.getConfig(context);
    }

    @Override
    public String getTipConfigJson() {
        return profile.getTipConfigJson();
    }

    @Override
    public boolean isNewUserFreeAd() {
        return profile.isNewUserFreeAd();
    }

    @Override
    public boolean isHistoryTipEnabled() {
        return profile.isHistoryTipEnabled();
    }

    @Override
    public boolean isSelectionPanelShown() {
        return profile.isSelectionPanelShown();
    }

    @Override
    public String getAppVersion() {
        // The app version is the profile's version name, not getVersion or the version code.
        return str(profile.getVersionName());
    }

    @Override
    public String getLocale() {
        // When neither the listener nor the profile has s_locale, the result is the JVM's default
        // locale in its toString form, such as "en_US".
        return config("s_locale", java.util.Locale.getDefault().toString());
    }

    @Override
    public String getJsConfigUrl() {
        return config("s_js_config_url", "");
    }

    @Override
    public Map<String, String> getEscapedParams() {
        return escapedParams();
    }

    @Override
    public int getAppId() {
        // A stored "1001" or an Integer 1001 gives 1001; a missing or unparsable value gives 0.
        return configInt("i_appid", 0);
    }

    @Override
    public String getPlayerType() {
        // The key is read as text, so an Integer 2 comes back as "2"; a missing key gives "0".
        return config("i_player_type", "0");
    }

    @Override
    public int getPumaMaxBuffer() {
        // For both the buffer and the Dolby mode below, a missing or unparsable value means 0.
        return configInt("i_puma_maxbuffer", 0);
    }

    @Override
    public int getDolbyMode() {
        return configInt("i_dolby_mode", 0);
    }

    @Override
    public boolean isDebugModePingback() {
        // The b_ switches here and below all read through configBool, so a missing key means
        // false.
        return configBool("b_debug_mode_pingback");
    }

    @Override
    public boolean isOpenPluginIoBalance() {
        return configBool("b_open_plugin_iobalance");
    }

    @Override
    public boolean isSkipAdForNewUser7Day() {
        return configBool("b_skip_ad_new_user_7day");
    }

    @Override
    public boolean isNewUserFirstDay() {
        return configBool("b_new_user_first_day");
    }

    @Override
    public boolean isSkipAdFirstDayEnabled() {
        return configBool("b_skip_ad_first_day");
    }

    @Override
    public String getPingbackP2() {
        // The string getters with an empty default never return null, because config replaces null
        // with the default.
        return config("p2", "");
    }

    @Override
    public String getHighAvailabilityConfig() {
        return config("s_high_availability", "");
    }

    @Override
    public String getHttpsSwitchConfig() {
        return config("s_https_switch", "");
    }

    @Override
    public boolean isAdOpenVipGuide() {
        return configBool("b_ad_open_vip_guide");
    }

    @Override
    public String getAdWebViewJson() {
        return config("s_ad_webview_json", "");
    }

    @Override
    public boolean isNeedCheckUserInfo() {
        return configBool("b_need_check_userInfo");
    }

    @Override
    public boolean isHdrEnabled() {
        // This and the Dolby default below come from the profile's support flags rather than a
        // config key, so listener values do not change them.
        return profile.isSupportHdr();
    }

    @Override
    public boolean isSupportDolbyByDefault() {
        return profile.isSupportDolby();
    }

    @Override
    public boolean isOpenHcdn(Context context) {
        // The value is read from the b_open_hcdn key whatever context is passed.
        return configBool("b_open_hcdn");
    }

    @Override
    public boolean isDisableP2p() {
        return configBool("b_disable_p2p");
    }

    @Override
    public String getPumaConfigPath() {
        return config("s_puma_config_path", "");
    }

    @Override
    public boolean isSkipAdUser(Context context) {
        // Gives the same answer as isSkipAd(context), because the profile decides both.
        return profile.isSkipAd(context);
    }

    @Override
    public int getUserAccountType() {
        return configInt("i_user_account_type", 0);
    }

    @Override
    public Map<String, Object> getDefaultInfo() {
        // Rebuilt from the profile on every call, so it reflects the current uid, device id and
        // small-window support.
        return defaultInfo();
    }

    @Override
    public void reload() {
        // Re-runs the profile's initialize with the profile's own application context;
        // refreshUserInfo below does the same with the caller's context.
        profile.initialize(appContext());
    }

    @Override
    public void refreshUserInfo(Context context) {
        profile.initialize(context);
    }

    @Override
    public void onVipStateChanged(Context context, boolean isVip) {
        // The flag is boxed to a Boolean and stored on the profile under the extra key
        // EXTRA_VIP_STATE, which is 1.
        profile.setExtraInfo(EXTRA_VIP_STATE, isVip);
    }

    @Override
    public void setPlayerAction(PlayerActionListener playerAction) {
        // Replaces any earlier listener, and every later typed lookup asks this one first.
        this.playerAction = playerAction;
    }

}
