/*
 * Builds, once, the group of subscription and watch-later endpoints and exposes it through
 * getGroup. ensureInitialized picks the host through resolveHost and sets up HTTPS, passing the
 * certificate path only when CertUtil reports a certificate file. It then registers eleven named
 * items, each pairing a URL template with a callback that passes its parameters through. Most
 * operations come in two forms: one keyed by authcookie and a ForAnonymity form keyed by ckuid,
 * while mergeCollects takes both. Callers must run ensureInitialized before getGroup, since group
 * stays null until then; UniversalApiManager.getSubscriptionApi does so.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.log.TvApiLog;
import com.norlelor.tvapi.util.CertUtil;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

public final class SubscriptionApi extends ApiBase
{
  /**
   * Static, so it is shared by every SubscriptionApi instance; null means the endpoints have not
   * been registered yet.
   */
  private static JAPIGroup group;

  /**
   * Returns null until ensureInitialized has completed once.
   */
  @Override
  public final JAPIGroup getGroup()
  {
    return group;
  }

  /**
   * The null check under synchronized lets the first caller on an instance build and register
   * everything; later calls return at once without touching the group.
   */
  @Override
  protected final synchronized void ensureInitialized()
  {
    if (group == null)
    {
      // The base host name goes through resolveHost, and the result serves as the host for every
      // item registered below.
      String host = resolveHost("subscription.itvsvc.example");
      JAPIGroupConfig config;
      // The two branches differ only in the certificate flag and path: true with CertUtil's path
      // when the file exists, false with an empty path otherwise; all other arguments match.
      if (CertUtil.isCertExists()) {
        config = new JAPIGroupConfig(host, "https", true, CertUtil.getCertPath(), 2, 10000L, 15000L);
        TvApiLog.info("SubscriptionUniversalApi", "cert file exists");
      } else {
        config = new JAPIGroupConfig(host, "https", false, "", 2, 10000L, 15000L);
      }
      // group is assigned before any item is created because each createAPIItem call below goes
      // through it; if one of those calls throws, group is already set, so later calls skip the
      // remaining registrations.
      group = new JAPIGroup(config, null, getInitData());
      // The template's five %s slots are, in order, subType, subKey, authcookie, channelId and
      // agent_type.
      JAPIItemConfig itemConfig = new JAPIItemConfig("dingyue/api/isSubscribed.action?subType=%s&subKey=%s&authcookie=%s&channelId=%s&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
      CheckCollectCallback checkCollectCallback = new CheckCollectCallback();
      group.createAPIItem("checkCollect", itemConfig, checkCollectCallback);
      // Same endpoint as checkCollect with ckuid in the third slot instead of authcookie.
      itemConfig = new JAPIItemConfig("dingyue/api/isSubscribed.action?subType=%s&subKey=%s&ckuid=%s&channelId=%s&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
      CheckCollectForAnonymityCallback checkCollectForAnonymityCallback = new CheckCollectForAnonymityCallback();
      group.createAPIItem("checkCollectForAnonymity", itemConfig, checkCollectForAnonymityCallback);
      // Three slots, in order authcookie, antiCsrf and agent_type; syn=false is fixed in the
      // template rather than supplied by the caller.
      itemConfig = new JAPIItemConfig("apis/watchlater/deleteAllSubscriptions.action?authcookie=%s&antiCsrf=%s&agent_type=%s&syn=false", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
      ClearCollectCallback clearCollectCallback = new ClearCollectCallback();
      group.createAPIItem("clearCollect", itemConfig, clearCollectCallback);
      // Same as clearCollect with ckuid in the first slot instead of authcookie.
      itemConfig = new JAPIItemConfig("apis/watchlater/deleteAllSubscriptions.action?ckuid=%s&antiCsrf=%s&agent_type=%s&syn=false", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
      ClearCollectForAnonymityCallback clearCollectForAnonymityCallback = new ClearCollectForAnonymityCallback();
      group.createAPIItem("clearCollectForAnonymity", itemConfig, clearCollectForAnonymityCallback);
      itemConfig = new JAPIItemConfig("apis/watchlater/list.action?authcookie=%s&page=%s&pageSize=%s&all=0&agent_type=%s&containsUgc=0&copyright=4&subTypes=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
      CollectListCallback collectListCallback = new CollectListCallback();
      group.createAPIItem("collectList", itemConfig, collectListCallback);
      // Same as collectList with ckuid in the first slot instead of authcookie.
      itemConfig = new JAPIItemConfig("apis/watchlater/list.action?ckuid=%s&page=%s&pageSize=%s&all=0&agent_type=%s&containsUgc=0&copyright=4&subTypes=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
      CollectListForAnonymityCallback collectListForAnonymityCallback = new CollectListForAnonymityCallback();
      group.createAPIItem("collectListForAnonymity", itemConfig, collectListForAnonymityCallback);
      // Six slots: the five of the check template, with antiCsrf inserted just before agent_type.
      itemConfig = new JAPIItemConfig("dingyue/api/unsubscribe.action?subType=%s&subKey=%s&authcookie=%s&channelId=%s&antiCsrf=%s&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
      CancelCollectCallback cancelCollectCallback = new CancelCollectCallback();
      group.createAPIItem("cancelCollect", itemConfig, cancelCollectCallback);
      // Same as cancelCollect with ckuid in the third slot instead of authcookie.
      itemConfig = new JAPIItemConfig("dingyue/api/unsubscribe.action?subType=%s&subKey=%s&ckuid=%s&channelId=%s&antiCsrf=%s&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
      CancelCollectForAnonymityCallback cancelCollectForAnonymityCallback = new CancelCollectForAnonymityCallback();
      group.createAPIItem("cancelCollectForAnonymity", itemConfig, cancelCollectForAnonymityCallback);
      // Same six-slot layout as cancelCollect, on the subscribe endpoint.
      itemConfig = new JAPIItemConfig("dingyue/api/subscribe.action?subType=%s&subKey=%s&authcookie=%s&channelId=%s&antiCsrf=%s&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
      UploadCollectCallback uploadCollectCallback = new UploadCollectCallback();
      group.createAPIItem("uploadCollect", itemConfig, uploadCollectCallback);
      // Same as uploadCollect with ckuid in the third slot instead of authcookie.
      itemConfig = new JAPIItemConfig("dingyue/api/subscribe.action?subType=%s&subKey=%s&ckuid=%s&channelId=%s&antiCsrf=%s&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
      UploadCollectForAnonymityCallback uploadCollectForAnonymityCallback = new UploadCollectForAnonymityCallback();
      group.createAPIItem("uploadCollectForAnonymity", itemConfig, uploadCollectForAnonymityCallback);
      // Four slots, in order authcookie, ckuid, antiCsrf and agent_type; because it carries both
      // identifiers, it has no separate ForAnonymity form.
      itemConfig = new JAPIItemConfig("apis/uwl/merge?authcookie=%s&ckuid=%s&antiCsrf=%s&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
      MergeCollectsCallback mergeCollectsCallback = new MergeCollectsCallback();
      group.createAPIItem("mergeCollects", itemConfig, mergeCollectsCallback);
    }
  }

  /**
   * Registers checkCollect with the same template and config as ensureInitialized; group must
   * already be set, because createAPIItem on a null group throws NullPointerException.
   */
  private static void registerCheckCollect()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("dingyue/api/isSubscribed.action?subType=%s&subKey=%s&authcookie=%s&channelId=%s&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
    CheckCollectCallback callback = new CheckCollectCallback();
    group.createAPIItem("checkCollect", itemConfig, callback);
  }

  /**
   * Registers checkCollectForAnonymity exactly as ensureInitialized does; requires a non-null
   * group.
   */
  private static void registerCheckCollectForAnonymity()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("dingyue/api/isSubscribed.action?subType=%s&subKey=%s&ckuid=%s&channelId=%s&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
    CheckCollectForAnonymityCallback callback = new CheckCollectForAnonymityCallback();
    group.createAPIItem("checkCollectForAnonymity", itemConfig, callback);
  }

  /**
   * Registers clearCollect exactly as ensureInitialized does; requires a non-null group.
   */
  private static void registerClearCollect()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("apis/watchlater/deleteAllSubscriptions.action?authcookie=%s&antiCsrf=%s&agent_type=%s&syn=false", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
    ClearCollectCallback callback = new ClearCollectCallback();
    group.createAPIItem("clearCollect", itemConfig, callback);
  }

  /**
   * Registers clearCollectForAnonymity exactly as ensureInitialized does; requires a non-null
   * group.
   */
  private static void registerClearCollectForAnonymity()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("apis/watchlater/deleteAllSubscriptions.action?ckuid=%s&antiCsrf=%s&agent_type=%s&syn=false", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
    ClearCollectForAnonymityCallback callback = new ClearCollectForAnonymityCallback();
    group.createAPIItem("clearCollectForAnonymity", itemConfig, callback);
  }

  /**
   * Registers collectList exactly as ensureInitialized does; requires a non-null group.
   */
  private static void registerCollectList()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("apis/watchlater/list.action?authcookie=%s&page=%s&pageSize=%s&all=0&agent_type=%s&containsUgc=0&copyright=4&subTypes=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
    CollectListCallback callback = new CollectListCallback();
    group.createAPIItem("collectList", itemConfig, callback);
  }

  /**
   * Registers collectListForAnonymity exactly as ensureInitialized does; requires a non-null
   * group.
   */
  private static void registerCollectListForAnonymity()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("apis/watchlater/list.action?ckuid=%s&page=%s&pageSize=%s&all=0&agent_type=%s&containsUgc=0&copyright=4&subTypes=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
    CollectListForAnonymityCallback callback = new CollectListForAnonymityCallback();
    group.createAPIItem("collectListForAnonymity", itemConfig, callback);
  }

  /**
   * Registers cancelCollect exactly as ensureInitialized does; requires a non-null group.
   */
  private static void registerCancelCollect()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("dingyue/api/unsubscribe.action?subType=%s&subKey=%s&authcookie=%s&channelId=%s&antiCsrf=%s&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
    CancelCollectCallback callback = new CancelCollectCallback();
    group.createAPIItem("cancelCollect", itemConfig, callback);
  }

  /**
   * Registers cancelCollectForAnonymity exactly as ensureInitialized does; requires a non-null
   * group.
   */
  private static void registerCancelCollectForAnonymity()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("dingyue/api/unsubscribe.action?subType=%s&subKey=%s&ckuid=%s&channelId=%s&antiCsrf=%s&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
    CancelCollectForAnonymityCallback callback = new CancelCollectForAnonymityCallback();
    group.createAPIItem("cancelCollectForAnonymity", itemConfig, callback);
  }

  /**
   * Registers uploadCollect exactly as ensureInitialized does; requires a non-null group.
   */
  private static void registerUploadCollect()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("dingyue/api/subscribe.action?subType=%s&subKey=%s&authcookie=%s&channelId=%s&antiCsrf=%s&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
    UploadCollectCallback callback = new UploadCollectCallback();
    group.createAPIItem("uploadCollect", itemConfig, callback);
  }

  /**
   * Registers uploadCollectForAnonymity exactly as ensureInitialized does; requires a non-null
   * group.
   */
  private static void registerUploadCollectForAnonymity()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("dingyue/api/subscribe.action?subType=%s&subKey=%s&ckuid=%s&channelId=%s&antiCsrf=%s&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
    UploadCollectForAnonymityCallback callback = new UploadCollectForAnonymityCallback();
    group.createAPIItem("uploadCollectForAnonymity", itemConfig, callback);
  }

  /**
   * Registers mergeCollects exactly as ensureInitialized does; requires a non-null group.
   */
  private static void registerMergeCollects()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("apis/uwl/merge?authcookie=%s&ckuid=%s&antiCsrf=%s&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
    MergeCollectsCallback callback = new MergeCollectsCallback();
    group.createAPIItem("mergeCollects", itemConfig, callback);
  }

  /**
   * Holds the eleven item keys under which the endpoints are registered. The registration code
   * repeats these strings as its own literals, so renaming an item means changing both places to
   * keep them equal.
   */
  public static final class SubscriptionItemNames
  {
    private static String checkCollectName = "checkCollect";
    private static String checkCollectForAnonymityName = "checkCollectForAnonymity";
    private static String clearCollectName = "clearCollect";
    private static String clearCollectForAnonymityName = "clearCollectForAnonymity";
    private static String collectListName = "collectList";
    private static String collectListForAnonymityName = "collectListForAnonymity";
    private static String cancelCollectName = "cancelCollect";
    private static String cancelCollectForAnonymityName = "cancelCollectForAnonymity";
    private static String uploadCollectName = "uploadCollect";
    private static String uploadCollectForAnonymityName = "uploadCollectForAnonymity";
    private static String mergeCollectsName = "mergeCollects";
  }
}
