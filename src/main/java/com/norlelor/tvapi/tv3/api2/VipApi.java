/*
 * Builds, once, the group holding the two VIP user endpoints and returns it through getGroup.
 * ensureInitialized chooses the host by platform and sets up HTTPS with or without the certificate
 * file. It then registers vip_users and vip_users_viptypes with the same URL template and config
 * but separate callbacks. Those callbacks strip the last caller parameter from the URL and send it
 * as a P00001 Cookie header, so callers pass the five template values followed by the cookie.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.log.TvApiLog;
import com.norlelor.tvapi.tv3.PlatformManager;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.util.CertUtil;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

public final class VipApi extends ApiBase
{
  /**
   * Static and shared across instances; null until ensureInitialized first runs.
   */
  private static JAPIGroup group;

  @Override
  public final JAPIGroup getGroup()
  {
    return group;
  }

  @Override
  protected final synchronized void ensureInitialized()
  {
    if (group == null)
    {
      String host;
      // On the TW platform only the tvsvc.example substring is replaced with the configured
      // domain, keeping the leading vinfo.vip.i; with domain abc.net the host becomes
      // vinfo.vip.iabc.net. Other platforms use the fixed partner host.
      if (PlatformManager.isTWPlatform()) {
        host = "vinfo.vip.itvsvc.example".replace("tvsvc.example", TVApiConfig.get().getDomain());
      } else {
        host = "openapi.vip.partner.example";
      }
      JAPIGroupConfig config;
      // Same certificate switch as SubscriptionApi: flag true with CertUtil's path when the file
      // exists, otherwise false with an empty path.
      if (CertUtil.isCertExists()) {
        config = new JAPIGroupConfig(host, "https", true, CertUtil.getCertPath(), 2, 10000L, 15000L);
        TvApiLog.info("VInfoVipUniversalApi", "cert file exists");
      } else {
        config = new JAPIGroupConfig(host, "https", false, "", 2, 10000L, 15000L);
      }
      group = new JAPIGroup(config, null, getInitData());
      // Five slots, in order platform, appVersion, deviceId, messageId and vipTypes; bizSource and
      // version are fixed. The last two boolean flags are false here, unlike the subscription
      // items, which pass true.
      JAPIItemConfig itemConfig = new JAPIItemConfig("external/vip_users?platform=%s&appVersion=%s&deviceId=%s&bizSource=GITV&messageId=%s&version=2.0&vipTypes=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      VipUsersCallback vipUsersCallback = new VipUsersCallback();
      group.createAPIItem("vip_users", itemConfig, vipUsersCallback);
      // Identical template and config to vip_users; only the item name and callback instance
      // differ.
      itemConfig = new JAPIItemConfig("external/vip_users?platform=%s&appVersion=%s&deviceId=%s&bizSource=GITV&messageId=%s&version=2.0&vipTypes=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      VipUsersViptypesCallback vipUsersViptypesCallback = new VipUsersViptypesCallback();
      group.createAPIItem("vip_users_viptypes", itemConfig, vipUsersViptypesCallback);
    }
  }

  /**
   * Applies the host rule from ensureInitialized to any given name: on TW the tvsvc.example
   * substring is swapped for the configured domain; otherwise the argument is ignored and the
   * partner host returned.
   */
  private static String getVipHost(String host)
  {
    return PlatformManager.isTWPlatform() ? host.replace("tvsvc.example", TVApiConfig.get().getDomain())
        : "openapi.vip.partner.example";
  }

  /**
   * Registers vip_users as ensureInitialized does; group must be non-null first.
   */
  private static void registerVipUsers()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("external/vip_users?platform=%s&appVersion=%s&deviceId=%s&bizSource=GITV&messageId=%s&version=2.0&vipTypes=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    VipUsersCallback callback = new VipUsersCallback();
    group.createAPIItem("vip_users", itemConfig, callback);
  }

  /**
   * Registers vip_users_viptypes as ensureInitialized does; group must be non-null first.
   */
  private static void registerVipUsersViptypes()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("external/vip_users?platform=%s&appVersion=%s&deviceId=%s&bizSource=GITV&messageId=%s&version=2.0&vipTypes=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    VipUsersViptypesCallback callback = new VipUsersViptypesCallback();
    group.createAPIItem("vip_users_viptypes", itemConfig, callback);
  }

  /**
   * Item keys matching the two names used at registration; keep them equal when renaming.
   */
  public static final class VipItemNames
  {
    private static String vipUsersName = "vip_users";
    private static String vipUsersViptypesName = "vip_users_viptypes";
  }
}
