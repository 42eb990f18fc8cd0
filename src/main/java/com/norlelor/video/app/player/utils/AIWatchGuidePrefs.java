/*
 * Implements the player's configuration contract from four sources. Account state comes through
 * ServiceManager's account manager, and user settings through SystemConfig. Persisted flags sit in
 * one private preferences file that is read again on each call. Player params and extra info are
 * in-memory maps held by this instance. Build features are fixed booleans, and most identity
 * fields are null or 0. Nothing is cached except the start time, so a setter's write is seen by
 * the next read. initialize does nothing, so the object can be used right after construction.
 */
package com.norlelor.video.app.player.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.system.preference.setting.SystemConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's player profile (what PlayerProfileCreator hands the player): the user comes from the
 * account manager, the player's settings and the AI watch guide flag are kept in the
 * "player_profile" preferences, and the features this build supports are fixed here. Values
 * the app does not know are null, false or 0.
 */
public class AIWatchGuidePrefs implements PlayerConfig2 {
    private static final String PREFS = "player_profile";
    /**
     * Set when the class is first initialized in the process, so every instance returns the same
     * value. It marks that moment, not app launch.
     */
    private static final long STARTUP_TIME = System.currentTimeMillis();
    /**
     * Filled by setPlayerParams, which replaces, or by addPlayerParams, which merges; only copies
     * of it leave this object.
     */
    private final Map<String, String> playerParams = new HashMap<String, String>();
    /**
     * Keyed by event type; values are kept as given and turned to text only when read.
     */
    private final Map<Integer, Object> extraInfo = new HashMap<Integer, Object>();
    /**
     * Held only in memory, so it is null in each new instance until setDefaultBitStream runs.
     */
    private BitStream defaultBitStream;

    /**
     * Looked up on every call instead of kept in a field. Android caches one instance per file
     * name, so the cost is small and every reader shares the same in-memory values.
     */
    private static SharedPreferences prefs() {
        return AppRuntimeEnv.get().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the lookup throws, so the version getters must check for it; flags 0 asks
     * for no optional fields.
     */
    private static PackageInfo packageInfo() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Whether the AI watch guide may show; it may unless the flag was turned off.
     */
    public boolean isAIWatchShowGuide() {
        // Defaults to true, so on a fresh install the guide may show until false is stored under
        // this key.
        return prefs().getBoolean("aiwatch_show_guide", true);
    }

    @Override
    public void addPlayerParams(Map<String, String> album) {
        // Keys already present are overwritten by the new values and the rest are kept; putAll
        // throws NullPointerException for a null map.
        playerParams.putAll(album);
    }

    @Override
    public String getAppMode() {
        return null;
    }

    @Override
    public Context getApplicationContext() {
        return AppRuntimeEnv.get().getApplicationContext();
    }

    @Override
    public String getAreaCode() {
        return null;
    }

    @Override
    public int getAudioMode() {
        return 0;
    }

    @Override
    public int getAudioSwitchMode() {
        return 0;
    }

    @Override
    public int getAudioType() {
        return 0;
    }

    @Override
    public String getChannelId() {
        return null;
    }

    @Override
    public Object getConfig(String key) {
        // Picks one key from a snapshot of all entries. The value keeps its stored type (Boolean,
        // Integer, String) and is null when the key is missing.
        return prefs().getAll().get(key);
    }

    @Override
    public Context getContext() {
        return AppRuntimeEnv.get().getApplicationContext();
    }

    @Override
    public String getCookie() {
        // Asked of the account manager on each call, so a login or logout shows at once.
        return ServiceManager.getAccountManager().getAuthCookie();
    }

    @Override
    public long getCurrentTime() {
        // Wall-clock time, which jumps if the device clock is changed; unlike getStartupTime, it
        // moves on every call.
        return System.currentTimeMillis();
    }

    @Override
    public BitStream getDefaultBitStream() {
        return defaultBitStream;
    }

    /** The definition the user chose on the player settings screen. */
    @Override
    public int getDefaultStreamType() {
        return SystemConfig.getStreamType(getContext());
    }

    @Override
    public String getDefaultUid() {
        return null;
    }

    @Override
    public String getDefaultUserId() {
        return null;
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getDfp() {
        return null;
    }

    @Override
    public String getDomainName() {
        return null;
    }

    @Override
    public String getExtraInfo(int eventType, Object param) {
        Object value = extraInfo.get(eventType);
        // An Integer 5 stored under event 3 reads back as "5". An event never set, or set to null,
        // reads back as null.
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public String getHardwareInfo() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new empty map on each call, so anything the caller puts in it is not kept.
        return new HashMap<String, String>();
    }

    @Override
    public boolean getHistoryOption(Context context) {
        return false;
    }

    @Override
    public String getIpAddress() {
        return null;
    }

    @Override
    public String getLanguage() {
        // Read at call time from the current default locale, for example "en".
        return java.util.Locale.getDefault().getLanguage();
    }

    @Override
    public String getMacAddress() {
        return null;
    }

    @Override
    public String getPassportId() {
        return null;
    }

    @Override
    public String getPassportUid() {
        return ServiceManager.getAccountManager().getUid();
    }

    @Override
    public String getPlatformCode() {
        return null;
    }

    @Override
    public String getPlayId() {
        return null;
    }

    @Override
    public Map<String, String> getPlayerParams() {
        // A copy, so callers may change it without touching the stored params.
        return new HashMap<String, String>(playerParams);
    }

    @Override
    public BitStream getPlayerSettings() {
        return null;
    }

    @Override
    public String getPpuid() {
        return null;
    }

    @Override
    public String getProfileValue(String key) {
        // The same lookup as getConfig, but as text: a stored int 3 gives "3", a stored false
        // gives "false", and a missing key gives null.
        Object value = prefs().getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public Object getProperty(String key) {
        // Identical to getConfig: the raw stored object, or null.
        return prefs().getAll().get(key);
    }

    @Override
    public String getPushProtocol() {
        return null;
    }

    @Override
    public String getPushVideoProtocol() {
        return null;
    }

    @Override
    public int getScreenRatio() {
        return 0;
    }

    @Override
    public String getSessionId() {
        return null;
    }

    @Override
    public long getStartupTime() {
        return STARTUP_TIME;
    }

    @Override
    public String getTipCountKey() {
        return "tip_count";
    }

    @Override
    public String getUid() {
        return ServiceManager.getAccountManager().getUid();
    }

    @Override
    public String getUserAccount() {
        return null;
    }

    @Override
    public String getUserIcon() {
        return null;
    }

    @Override
    public String getUserId() {
        Object value = String.valueOf(ServiceManager.getAccountManager().getUserId());
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public Object getUserInfo() {
        return null;
    }

    @Override
    public String getUserJson() {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getUuid() {
        return null;
    }

    @Override
    public String getVersion() {
        // Shares getVersionName's result, including its empty-string fallback.
        return getVersionName();
    }

    @Override
    public int getVersionCode() {
        // 0 when the package info cannot be read.
        return packageInfo() == null ? 0 : packageInfo().versionCode;
    }

    @Override
    public String getVersionName() {
        // An empty string rather than null when the package info cannot be read.
        return packageInfo() == null ? "" : packageInfo().versionName;
    }

    @Override
    public String getVipInfoJson() {
        return null;
    }

    @Override
    public String getVipLevel() {
        return null;
    }

    @Override
    public String getVipMark() {
        return null;
    }

    @Override
    public int getVipType() {
        return 0;
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public boolean isAllBitStreamsAllowed() {
        return true;
    }

    @Override
    public boolean isAllowDebug() {
        // Follows the logging library's debug flag, read on each call, as isDebug does.
        return LogUtils.mIsDebug;
    }

    @Override
    public boolean isAutoPlayNext() {
        // Defaults to true. setAutoPlayNext writes the same key, and its apply() makes the new
        // value readable here at once.
        return prefs().getBoolean("auto_play_next", true);
    }

    @Override
    public boolean isDebug() {
        return LogUtils.mIsDebug;
    }

    @Override
    public boolean isDrmEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(Context context) {
        return true;
    }

    @Override
    public boolean isHomeVersion() {
        return false;
    }

    @Override
    public boolean isInteractiveMarketingEnabled() {
        return false;
    }

    @Override
    public boolean isLoggedIn(Context context) {
        return ServiceManager.getAccountManager().isLogin(context);
    }

    @Override
    public boolean isLogin(Context context) {
        return ServiceManager.getAccountManager().isLogin(context);
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvaliable();
    }

    @Override
    public boolean isOpenApiMode() {
        return false;
    }

    @Override
    public boolean isPush() {
        return false;
    }

    @Override
    public boolean isPushVideo() {
        return false;
    }

    @Override
    public boolean isSkipAd(Context context) {
        // Off unless setSkipAd has stored true.
        return prefs().getBoolean("skip_ad", false);
    }

    @Override
    public boolean isSkipTailer() {
        // Delegates to the skip-openings setting, so the two methods always agree.
        return shouldSkipVideoHeaderAndTail();
    }

    @Override
    public boolean isStreamTypeSupported(int eventType) {
        return true;
    }

    @Override
    public boolean isSupport4K() {
        return false;
    }

    @Override
    public boolean isSupportAccountSwitch() {
        return false;
    }

    @Override
    public boolean isSupportAd() {
        return true;
    }

    @Override
    public boolean isSupportAudioTrack() {
        return true;
    }

    @Override
    public boolean isSupportCarousel() {
        return true;
    }

    @Override
    public boolean isSupportDanmaku() {
        return false;
    }

    @Override
    public boolean isSupportDolby() {
        return false;
    }

    @Override
    public boolean isSupportH265() {
        return false;
    }

    @Override
    public boolean isSupportHdr() {
        return false;
    }

    @Override
    public boolean isSupportMultiScreen() {
        return true;
    }

    @Override
    public boolean isSupportRateChange() {
        return true;
    }

    @Override
    public boolean isSupportSeekPreview() {
        return true;
    }

    @Override
    public boolean isSupportSmallWindow() {
        return true;
    }

    @Override
    public boolean isSupportSubtitle() {
        return true;
    }

    @Override
    public boolean isSupportWindowPlay() {
        return true;
    }

    @Override
    public boolean isVip() {
        // Asked of the account manager on each call; the overload that takes a context gives the
        // same answer.
        return ServiceManager.getAccountManager().isVip();
    }

    @Override
    public boolean isVip(Context context) {
        return ServiceManager.getAccountManager().isVip();
    }

    @Override
    public void setAutoPlayNext(boolean eventType) {
        // apply() updates the in-memory value now and writes to disk in the background, so a crash
        // right after may lose it.
        prefs().edit().putBoolean("auto_play_next", eventType).apply();
    }

    @Override
    public void setDefaultBitStream(BitStream bitstream) {
        defaultBitStream = bitstream;
    }

    @Override
    public void setExtraInfo(int eventType, Object param) {
        // A later call for the same event type replaces the earlier value.
        extraInfo.put(eventType, param);
    }

    @Override
    public void setPlayerParams(Map<String, String> album) {
        // Clearing first makes this a replace: keys missing from the new map are dropped, unlike
        // with addPlayerParams.
        playerParams.clear();
        playerParams.putAll(album);
    }

    @Override
    public void setScreenSaverEnabled(boolean enabled) {
        // Off while a video plays; on again, the saver waits its idle time anew.
        if (enabled) {
            ServiceManager.getScreenSaverController().start();
        } else {
            ServiceManager.getScreenSaverController().release();
        }
    }

    @Override
    public void setSkipAd(Context context, boolean enabled) {
        // Read back by isSkipAd through the same key.
        prefs().edit().putBoolean("skip_ad", enabled).apply();
    }

    @Override
    public void setStretchPlayback(boolean eventType) {
        prefs().edit().putBoolean("stretch_playback", eventType).apply();
    }

    /** Whether the user skips openings and endings, as chosen on the player settings screen. */
    @Override
    public boolean shouldSkipVideoHeaderAndTail() {
        return SystemConfig.isJumpEnabled(getContext());
    }

    @Override
    public boolean getConfig(Context context) {
        return false;
    }

    @Override
    public String getTipConfigJson() {
        return null;
    }

    @Override
    public boolean isNewUserFreeAd() {
        return false;
    }

    @Override
    public boolean isHistoryTipEnabled() {
        return true;
    }

    @Override
    public boolean isSelectionPanelShown() {
        return false;
    }
}
