/*
 * Most members are abstract, so an implementation supplies the whole profile, including separate
 * forms such as isVip with and without a Context, and both isLoggedIn and isLogin. The defaults at
 * the end turn optional features off and return empty text. A few defaults derive values from
 * abstract members: the VIP check reuses isVip, the nickname reuses getUserName, and getBoolean
 * reads getConfig.
 */
package com.norlelor.video.lib.share.sdk.player;

import android.content.Context;

import com.norlelor.sdk.player.BitStream;

import java.util.Map;

/**
 * The player's profile: the user and device the player plays for, the features this build
 * supports and the player settings the user chose. The app hands one to the player; wrappers
 * can override single values.
 */
public interface PlayerConfig2 extends VideoSetting, PlayerFeatureConfig {
    void addPlayerParams(Map<String, String> album);
    String getAppMode();
    Context getApplicationContext();
    String getAreaCode();
    int getAudioMode();
    int getAudioSwitchMode();
    int getAudioType();
    String getChannelId();
    /**
     * Returns any object; getBoolean turns it into a switch, and the getConfig(Context) overload
     * below is a different method chosen by argument type.
     */
    Object getConfig(String key);
    Context getContext();
    String getCookie();
    long getCurrentTime();
    BitStream getDefaultBitStream();
    int getDefaultStreamType();
    String getDefaultUid();
    String getDefaultUserId();
    String getDeviceId();
    String getDfp();
    String getDomainName();
    String getExtraInfo(int eventType, Object param);
    String getHardwareInfo();
    Map<String, String> getHeaders();
    boolean getHistoryOption(Context context);
    String getIpAddress();
    String getLanguage();
    String getMacAddress();
    String getPassportId();
    String getPassportUid();
    String getPlatformCode();
    String getPlayId();
    Map<String, String> getPlayerParams();
    BitStream getPlayerSettings();
    String getPpuid();
    String getProfileValue(String key);
    Object getProperty(String key);
    String getPushProtocol();
    String getPushVideoProtocol();
    int getScreenRatio();
    String getSessionId();
    long getStartupTime();
    String getTipCountKey();
    String getUid();
    String getUserAccount();
    String getUserIcon();
    String getUserId();
    Object getUserInfo();
    String getUserJson();
    String getUserName();
    String getUuid();
    String getVersion();
    int getVersionCode();
    String getVersionName();
    String getVipInfoJson();
    String getVipLevel();
    String getVipMark();
    int getVipType();
    void initialize(Context context);
    boolean isAllBitStreamsAllowed();
    boolean isAllowDebug();
    boolean isAutoPlayNext();
    boolean isDebug();
    boolean isDrmEnabled();
    boolean isEnabled(Context context);
    boolean isHomeVersion();
    boolean isInteractiveMarketingEnabled();
    boolean isLoggedIn(Context context);
    boolean isLogin(Context context);
    boolean isNetworkAvailable(Context context);
    boolean isOpenApiMode();
    boolean isPush();
    boolean isPushVideo();
    boolean isSkipAd(Context context);
    boolean isSkipTailer();
    boolean isStreamTypeSupported(int eventType);
    boolean isSupport4K();
    boolean isSupportAccountSwitch();
    boolean isSupportAd();
    boolean isSupportAudioTrack();
    boolean isSupportCarousel();
    boolean isSupportDanmaku();
    boolean isSupportDolby();
    boolean isSupportH265();
    boolean isSupportHdr();
    boolean isSupportMultiScreen();
    boolean isSupportRateChange();
    boolean isSupportSeekPreview();
    boolean isSupportSmallWindow();
    boolean isSupportSubtitle();
    boolean isSupportWindowPlay();

    /** Whether a long buffering offers the network check; off unless a profile turns it on. */
    @Override
    default boolean isSupportNetDiagnose() {
        return false;
    }
    boolean isVip();
    boolean isVip(Context context);
    void setAutoPlayNext(boolean eventType);
    void setDefaultBitStream(BitStream bitstream);
    void setExtraInfo(int eventType, Object param);
    void setPlayerParams(Map<String, String> album);
    void setScreenSaverEnabled(boolean enabled);
    void setSkipAd(Context context, boolean enabled);
    void setStretchPlayback(boolean eventType);
    boolean shouldSkipVideoHeaderAndTail();
    /**
     * An overload of getConfig(String) chosen when the argument is a Context; it is false unless
     * overridden.
     */
    default boolean getConfig(Context context) {
        return false;
    }
    /**
     * Empty text by default, while the switches below default to false, so a profile without these
     * features needs no code for them.
     */
    default String getTipConfigJson() {
        return "";
    }
    default boolean isNewUserFreeAd() {
        return false;
    }
    default boolean isHistoryTipEnabled() {
        return false;
    }
    default boolean isSelectionPanelShown() {
        return false;
    }

    /**
     * No channel id is excluded unless an implementation overrides this.
     */
    default boolean isChannelExcluded(int channelId) {
        return false;
    }

    /**
     * Ignores the user info passed in and answers with isVip().
     */
    default boolean isVipUser(Object userInfo) {
        return isVip();
    }

    default String getNickName() {
        return getUserName();
    }

    /** A switch of the profile's configuration (getConfig) as a boolean. */
    default boolean getBoolean(String key) {
        Object value = getConfig(key);
        // A Boolean comes back unchanged; anything else goes through String.valueOf and
        // parseBoolean, so only text equal to true ignoring case gives true: "TRUE" gives true,
        // while "1", "yes" and a null value, which becomes the text null, give false.
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }
}
