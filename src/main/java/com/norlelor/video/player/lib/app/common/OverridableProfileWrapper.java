/*
 * Wraps a PlayerConfig2 and forwards calls to it, letting a map of named value providers take
 * precedence for getConfig and for isLogin, getCookie, getPushVideoProtocol, getUid, isPushVideo,
 * isSkipAd and getUserJson. Providers are asked on every read, so a value can change without the
 * map changing. addOverrides merges sets into the map and clearOverrides empties it, so reads fall
 * back to the wrapped profile. setSkipAd writes to the override when one exists and otherwise to
 * the wrapped profile; the other setters go straight to the wrapped profile.
 */
package com.norlelor.video.player.lib.app.common;

import android.content.Context;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.ProfileOverrideSet;
import com.norlelor.video.lib.share.sdk.player.ProfileValueProvider;

import java.util.HashMap;
import java.util.Map;

public class OverridableProfileWrapper
  implements OverridableProfile
{
  /**
   * Answers every call that no override covers; assigned only in the constructor, and every
   * forwarding method dereferences it, so it must not be null.
   */
  private PlayerConfig2 profile;
  /**
   * The key being present, not the provider's value, decides that the override wins; later
   * addOverrides calls replace providers under the same key.
   */
  private HashMap<String, ProfileValueProvider> overrides = new HashMap<>();

  public OverridableProfileWrapper(PlayerConfig2 profile)
  {
    this.profile = profile;
  }

  @Override
  public Object getConfig(String configKey)
  {
    // Any key can be overridden here; with an override for key k, the wrapped getConfig(k) is not
    // called at all.
    return this.overrides.containsKey(configKey) ? this.overrides.get(configKey).getValue() : this.profile.getConfig(configKey);
  }

  @Override
  public void initialize(Context context)
  {
    this.profile.initialize(context); }

  @Override
  public Context getContext() {
    return this.profile.getContext();
  }

  @Override
  public String getVersionName() {
    return this.profile.getVersionName();
  }

  @Override
  public Context getApplicationContext() {
    return this.profile.getApplicationContext();
  }

  @Override
  public boolean isLogin(Context context) {
    // An override under b_profile_login must yield a Boolean, since null or another type throws on
    // the cast or the unboxing. isLoggedIn(Context) further down ignores this override.
    return ((Boolean)(this.overrides.containsKey("b_profile_login") ? this.overrides.get("b_profile_login").getValue() : Boolean.valueOf(this.profile.isLogin(context)))).booleanValue();
  }

  @Override
  public String getCookie() {
    // An s_profile_cookie override must yield a String or null for the cast to succeed.
    return (String)(this.overrides.containsKey("s_profile_cookie") ? this.overrides.get("s_profile_cookie").getValue() : this.profile.getCookie());
  }

  @Override
  public String getUserName() {
    return this.profile.getUserName();
  }

  @Override
  public String getUserAccount() {
    return this.profile.getUserAccount();
  }

  @Override
  public String getDeviceId() {
    return this.profile.getDeviceId();
  }

  @Override
  public String getMacAddress() {
    return this.profile.getMacAddress();
  }

  @Override
  public int getVersionCode() {
    return this.profile.getVersionCode();
  }

  @Override
  public String getUuid() {
    return this.profile.getUuid();
  }

  @Override
  public String getDomainName() {
    return this.profile.getDomainName();
  }

  @Override
  public String getChannelId() {
    return this.profile.getChannelId();
  }

  @Override
  public String getPushVideoProtocol() {
    // Overridden by s_profile_push_vt_prot; getPushProtocol further down is not.
    return (String)(this.overrides.containsKey("s_profile_push_vt_prot") ? this.overrides.get("s_profile_push_vt_prot").getValue() : this.profile.getPushVideoProtocol());
  }

  @Override
  public boolean isVip() {
    // Not overridable, nor is isVip(Context).
    return this.profile.isVip();
  }

  @Override
  public int getDefaultStreamType() {
    return this.profile.getDefaultStreamType();
  }

  @Override
  public String getUid() {
    // s_profile_uid applies here only; getPassportUid, getDefaultUid and getUserId read the
    // wrapped profile.
    return (String)(this.overrides.containsKey("s_profile_uid") ? this.overrides.get("s_profile_uid").getValue() : this.profile.getUid());
  }

  @Override
  public String getHardwareInfo() {
    return this.profile.getHardwareInfo();
  }

  @Override
  public String getPlatformCode() {
    return this.profile.getPlatformCode();
  }

  @Override
  public boolean isDebug() {
    return this.profile.isDebug();
  }

  @Override
  public boolean isSupportDolby() {
    return this.profile.isSupportDolby();
  }

  @Override
  public int getVipType() {
    return this.profile.getVipType();
  }

  @Override
  public boolean isSupportH265() {
    return this.profile.isSupportH265();
  }

  @Override
  public boolean isNetworkAvailable(Context context) {
    return this.profile.isNetworkAvailable(context);
  }

  @Override
  public boolean isSupportAd()
  {
    return this.profile.isSupportAd();
  }

  @Override
  public boolean isSupportCarousel()
  {
    return this.profile.isSupportCarousel();
  }

  @Override
  public boolean isPushVideo()
  {
    // b_profile_push_video overrides this flag but not isPush().
    return ((Boolean)(this.overrides.containsKey("b_profile_push_video") ? this.overrides.get("b_profile_push_video").getValue() : Boolean.valueOf(this.profile.isPushVideo()))).booleanValue();
  }

  @Override
  public boolean isSkipAd(Context context)
  {
    // The context reaches the wrapped profile only when no b_profile_skip_ad override exists.
    return ((Boolean)(this.overrides.containsKey("b_profile_skip_ad") ? this.overrides.get("b_profile_skip_ad").getValue() : Boolean.valueOf(this.profile.isSkipAd(context)))).booleanValue();
  }

  @Override
  public boolean isAutoPlayNext()
  {
    return this.profile.isAutoPlayNext();
  }

  @Override
  public void setAutoPlayNext(boolean eventType)
  {
    // Changes the wrapped profile itself, so anything else using that profile sees the change; the
    // override map is untouched.
    this.profile.setAutoPlayNext(eventType);
  }

  @Override
  public void setStretchPlayback(boolean eventType)
  {
    this.profile.setStretchPlayback(eventType);
  }

  @Override
  public boolean shouldSkipVideoHeaderAndTail()
  {
    // HistoryRecorder calls this on its profile in onStopping to decide whether the end time
    // bounds the record; there is no override for it here.
    return this.profile.shouldSkipVideoHeaderAndTail();
  }

  @Override
  public boolean isStreamTypeSupported(int eventType)
  {
    return this.profile.isStreamTypeSupported(eventType);
  }

  @Override
  public void addOverrides(ProfileOverrideSet overrides)
  {
    // Merges the set's map in: same keys are replaced, others kept; a null set throws when
    // getValues is called on it.
    this.overrides.putAll(overrides.getValues());
  }

  @Override
  public void clearOverrides()
  {
    // After clearing, every getter falls back to the wrapped profile, and a skip-ad value written
    // by setSkipAd while an override existed is gone.
    this.overrides.clear();
  }

  @Override
  public Map<String, String> getPlayerParams() {
    return this.profile.getPlayerParams();
  }

  @Override
  public void setPlayerParams(Map<String, String> album) {
    this.profile.setPlayerParams(album); }

  @Override
  public void addPlayerParams(Map<String, String> album) {
    this.profile.addPlayerParams(album);
  }

  @Override
  public String getPassportId() {
    return this.profile.getPassportId();
  }

  @Override
  public int getScreenRatio() {
    return this.profile.getScreenRatio();
  }

  @Override
  public boolean isSupportSmallWindow() {
    return this.profile.isSupportSmallWindow();
  }

  @Override
  public boolean isSupport4K() {
    return this.profile.isSupport4K();
  }
  @Override
  public boolean isSupportHdr() {
    return this.profile.isSupportHdr();
  }

  @Override
  public BitStream getDefaultBitStream() {
    return this.profile.getDefaultBitStream();
  }

  @Override
  public void setDefaultBitStream(BitStream bitstream) {
    this.profile.setDefaultBitStream(bitstream);
  }

  @Override
  public boolean isSupportSeekPreview() {
    return this.profile.isSupportSeekPreview();
  }

  @Override
  public boolean isSupportRateChange() {
    return this.profile.isSupportRateChange();
  }

  @Override
  public void setSkipAd(Context context, final boolean enabled) {
    // An existing override is updated in place of the profile, so a value set while overridden
    // stays in the wrapper and the wrapped profile keeps its old value.
    if (this.overrides.containsKey("b_profile_skip_ad"))
      overrideSkipAd(enabled);
    else
      this.profile.setSkipAd(context, enabled);
  }

  private void overrideSkipAd(final boolean enabled)
  {
    // Replaces the provider with one returning the captured value, so later reads no longer depend
    // on what the previous provider computed.
    this.overrides.put("b_profile_skip_ad", new ProfileValueProvider()
    {
      @Override
      public Object getValue()
      {
        return Boolean.valueOf(enabled);
      }
    });
  }

  @Override
  public boolean isOpenApiMode() {
    return this.profile.isOpenApiMode();
  }
  @Override
  public boolean isSupportMultiScreen() {
    return this.profile.isSupportMultiScreen();
  }
  @Override
  public String getAreaCode() {
    return this.profile.getAreaCode();
  }
  @Override
  public String getVipMark() {
    return this.profile.getVipMark();
  }
  @Override
  public String getVipLevel() {
    return this.profile.getVipLevel();
  }
  @Override
  public String getUserIcon() {
    return this.profile.getUserIcon();
  }
  @Override
  public String getUserJson() {
    // Overridden by s_profile_user_json; getUserInfo and getVipInfoJson are not.
    return (String)(this.overrides.containsKey("s_profile_user_json") ? this.overrides.get("s_profile_user_json").getValue() : this.profile.getUserJson());
  }

  @Override
  public String getExtraInfo(int eventType, Object param) {
    return this.profile.getExtraInfo(eventType, param);
  }

  @Override
  public void setExtraInfo(int eventType, Object param) {
    this.profile.setExtraInfo(eventType, param);
  }

  @Override
  public String getAppMode() {
    return this.profile.getAppMode();
  }

  @Override
  public String getLanguage() {
    return this.profile.getLanguage();
  }

  @Override
  public Map<String, String> getHeaders() {
    return this.profile.getHeaders();
  }

  @Override
  public boolean isHomeVersion() {
    return this.profile.isHomeVersion();
  }

  @Override
  public String getSessionId() {
    return this.profile.getSessionId();
  }

  @Override
  public long getStartupTime() {
    return this.profile.getStartupTime();
  }

  @Override
  public boolean isSupportAudioTrack() {
    return this.profile.isSupportAudioTrack();
  }

  @Override
  public boolean isSupportSubtitle() {
    return this.profile.isSupportSubtitle();
  }

  @Override
  public boolean isSupportAccountSwitch() {
    return this.profile.isSupportAccountSwitch();
  }

  @Override
  public boolean isSupportDanmaku() {
    return this.profile.isSupportDanmaku();
  }

  @Override
  public int getAudioMode() {
    return this.profile.getAudioMode();
  }

  @Override
  public int getAudioSwitchMode() {
    return this.profile.getAudioSwitchMode();
  }

  @Override
  public int getAudioType() {
    return this.profile.getAudioType();
  }

  @Override
  public long getCurrentTime() {
    return this.profile.getCurrentTime();
  }

  @Override
  public String getDefaultUid() {
    return this.profile.getDefaultUid();
  }

  @Override
  public String getDefaultUserId() {
    return this.profile.getDefaultUserId();
  }

  @Override
  public String getDfp() {
    return this.profile.getDfp();
  }

  @Override
  public boolean getHistoryOption(Context context) {
    return this.profile.getHistoryOption(context);
  }

  @Override
  public String getIpAddress() {
    return this.profile.getIpAddress();
  }

  @Override
  public String getPassportUid() {
    return this.profile.getPassportUid();
  }

  @Override
  public String getPlayId() {
    return this.profile.getPlayId();
  }

  @Override
  public BitStream getPlayerSettings() {
    return this.profile.getPlayerSettings();
  }

  @Override
  public String getPpuid() {
    return this.profile.getPpuid();
  }

  @Override
  public String getProfileValue(String key) {
    // Unlike getConfig, keys here are never checked against the overrides.
    return this.profile.getProfileValue(key);
  }

  @Override
  public Object getProperty(String key) {
    // Also reads the wrapped profile directly, whatever overrides are present.
    return this.profile.getProperty(key);
  }

  @Override
  public String getPushProtocol() {
    return this.profile.getPushProtocol();
  }

  @Override
  public String getTipCountKey() {
    return this.profile.getTipCountKey();
  }

  @Override
  public String getUserId() {
    return this.profile.getUserId();
  }

  @Override
  public Object getUserInfo() {
    return this.profile.getUserInfo();
  }

  @Override
  public String getVersion() {
    return this.profile.getVersion();
  }

  @Override
  public String getVipInfoJson() {
    return this.profile.getVipInfoJson();
  }

  @Override
  public boolean isAllBitStreamsAllowed() {
    return this.profile.isAllBitStreamsAllowed();
  }

  @Override
  public boolean isAllowDebug() {
    return this.profile.isAllowDebug();
  }

  @Override
  public boolean isDrmEnabled() {
    return this.profile.isDrmEnabled();
  }

  @Override
  public boolean isEnabled(Context context) {
    return this.profile.isEnabled(context);
  }

  @Override
  public boolean isInteractiveMarketingEnabled() {
    return this.profile.isInteractiveMarketingEnabled();
  }

  @Override
  public boolean isLoggedIn(Context context) {
    // Separate from isLogin: no override applies here.
    return this.profile.isLoggedIn(context);
  }

  @Override
  public boolean isPush() {
    return this.profile.isPush();
  }

  @Override
  public boolean isSkipTailer() {
    return this.profile.isSkipTailer();
  }

  @Override
  public boolean isSupportWindowPlay() {
    return this.profile.isSupportWindowPlay();
  }

  @Override
  public void setScreenSaverEnabled(boolean enabled) {
    this.profile.setScreenSaverEnabled(enabled);
  }

  @Override
  public boolean isVip(Context context) {
    return this.profile.isVip(context);
  }
}
