/*
 * Extends PlayerConfig2 with typed getters for values the SDK needs at start-up, user-state checks
 * and a few mutators. The re-declared PlayerConfig2 getters only add @Override.
 * PlayerConfigWrapper implements all of it by delegating to a wrapped profile.
 */
package com.norlelor.video.player.lib.app.common;

import android.content.Context;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.lib.share.sdk.player.PlayerActionListener;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;

import java.util.Map;

/**
 * The profile as the player SDK manager reads it: the app's PlayerConfig2 with typed values and
 * the SDK's start-up settings.
 */
public interface IPlayerConfig extends PlayerConfig2 {
    @Override
    String getUuid();

    @Override
    String getDomainName();

    @Override
    String getDeviceId();

    @Override
    String getMacAddress();

    @Override
    String getCookie();

    @Override
    String getUid();

    @Override
    BitStream getDefaultBitStream();

    String getAppVersion();

    String getLocale();

    String getJsConfigUrl();

    /**
     * In PlayerConfigWrapper a missing or non-map entry gives a new empty map, never null.
     */
    Map<String, String> getEscapedParams();

    int getAppId();

    String getPlayerType();

    int getPumaMaxBuffer();

    int getDolbyMode();

    boolean isDebugModePingback();

    boolean isOpenPluginIoBalance();

    boolean isSkipAdForNewUser7Day();

    boolean isNewUserFirstDay();

    boolean isSkipAdFirstDayEnabled();

    String getPingbackP2();

    String getHighAvailabilityConfig();

    String getHttpsSwitchConfig();

    boolean isAdOpenVipGuide();

    String getAdWebViewJson();

    boolean isNeedCheckUserInfo();

    boolean isHdrEnabled();

    boolean isSupportDolbyByDefault();

    boolean isOpenHcdn(Context context);

    boolean isDisableP2p();

    String getPumaConfigPath();

    boolean isSkipAdUser(Context context);

    int getUserAccountType();

    Map<String, Object> getDefaultInfo();

    /**
     * In PlayerConfigWrapper, reload and refreshUserInfo both re-initialize the profile; reload
     * uses the profile's own application context and refreshUserInfo the caller's.
     */
    void reload();

    void refreshUserInfo(Context context);

    void onVipStateChanged(Context context, boolean isVip);

    /**
     * In PlayerConfigWrapper the listener's values take priority over the profile's config in the
     * typed getters, and null returns to profile-only lookup.
     */
    void setPlayerAction(PlayerActionListener playerAction);

}
