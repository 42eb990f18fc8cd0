/*
 * Singleton that first ensures a certificate file is present, then hands out API groups, each
 * built lazily on first request. The private constructor runs once, when the static instance is
 * created at class load, copying the certificate through CertUtil if it is missing. Groups such as
 * SubscriptionApi and VipApi check CertUtil.isCertExists while initializing, so this copy happens
 * before any getter can run. Every getter calls ensureInitialized on its group and returns the
 * same static object each time.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.log.TvApiLog;
import com.norlelor.tvapi.tv3.universal.CkApi;
import com.norlelor.tvapi.tv3.universal.PassportApi;
import com.norlelor.tvapi.util.CertUtil;

public final class UniversalApiManager
  implements UniversalApi
{
  /**
   * Created before the group fields below are assigned; the constructor reads none of them, so it
   * does not depend on that order.
   */
  private static final UniversalApiManager instance = new UniversalApiManager();
  private static final ApiGroup5 apiGroup5 = new ApiGroup5();
  private static final VipApi vipApi = new VipApi();
  private static final ApiGroup7 apiGroup7 = new ApiGroup7();
  private static final ApiGroup8 apiGroup8 = new ApiGroup8();
  private static final TvApiGroup apiGroup9 = new TvApiGroup();
  private static final ApiGroup10 apiGroup10 = new ApiGroup10();
  private static final ApiGroup11 apiGroup11 = new ApiGroup11();
  private static final SubscriptionApi subscriptionApi = new SubscriptionApi();
  private static final ApiGroup13 apiGroup13 = new ApiGroup13();
  private static final ApiGroup14 apiGroup14 = new ApiGroup14();
  private static final ApiGroup15 apiGroup15 = new ApiGroup15();
  private static final OtaApi apiGroup16 = new OtaApi();
  private static final CkApi ckApi = new CkApi();
  private static final PassportApi passportApi = new PassportApi();
  private static final F4vGroup f4vGroup = new F4vGroup();
  private static final PageApi pageApi = new PageApi();
  private static boolean initialized = false;

  public static UniversalApiManager getInstance()
  {
    return instance;
  }

  private UniversalApiManager() {
    // The try block catches any Exception, printing it and moving on, so a certificate problem
    // never stops construction; initialized is set either way.
    if (!initialized) {
      try {
        if (!CertUtil.isCertExists()) {
          // A false return from copyCertFile is only logged; groups that check isCertExists later
          // take their no-certificate branch if the file is still absent.
          if (!CertUtil.copyCertFile())
            TvApiLog.error("UniversalApiManager", "copy cert file failed!");
        } else {
          TvApiLog.info("UniversalApiManager", "cert file exists.");
        }
      }
      catch (Exception exception) {
        exception.printStackTrace();
      }
      initialized = true;
    }
  }

  /**
   * Each getter follows the same pattern: initialize first, then return, so callers never receive
   * a group whose underlying group is still unbuilt.
   */
  @Override
  public final ApiGroup getApi5()
  {
    apiGroup5.ensureInitialized();
    return apiGroup5;
  }

  @Override
  public final ApiGroup getApi6()
  {
    vipApi.ensureInitialized();
    return vipApi;
  }

  @Override
  public final ApiGroup getApi7()
  {
    apiGroup7.ensureInitialized();
    return apiGroup7;
  }

  @Override
  public final ApiGroup getApi8()
  {
    apiGroup8.ensureInitialized();
    return apiGroup8;
  }

  @Override
  public final ApiGroup getApi9()
  {
    apiGroup9.ensureInitialized();
    return apiGroup9;
  }

  @Override
  public final ApiGroup getApi10()
  {
    apiGroup10.ensureInitialized();
    return apiGroup10;
  }

  @Override
  public final ApiGroup getApi11()
  {
    apiGroup11.ensureInitialized();
    return apiGroup11;
  }

  /**
   * ensureInitialized runs before the return, so getGroup on the returned SubscriptionApi is
   * non-null and all eleven subscription items are registered.
   */
  @Override
  public final ApiGroup getSubscriptionApi()
  {
    subscriptionApi.ensureInitialized();
    return subscriptionApi;
  }

  @Override
  public final ApiGroup getApi13()
  {
    apiGroup13.ensureInitialized();
    return apiGroup13;
  }

  @Override
  public final ApiGroup getApi14()
  {
    apiGroup14.ensureInitialized();
    return apiGroup14;
  }

  @Override
  public final ApiGroup getApi15()
  {
    apiGroup15.ensureInitialized();
    return apiGroup15;
  }

  @Override
  public final ApiGroup getApi16()
  {
    apiGroup16.ensureInitialized();
    return apiGroup16;
  }

  @Override
  public final ApiGroup getCkApi()
  {
    ckApi.ensureInitialized();
    return ckApi;
  }

  @Override
  public final ApiGroup getPassportApi()
  {
    passportApi.ensureInitialized();
    return passportApi;
  }

  @Override
  public final ApiGroup getF4vGroup()
  {
    f4vGroup.ensureInitialized();
    return f4vGroup;
  }

  @Override
  public final ApiGroup getPageApi()
  {
    pageApi.ensureInitialized();
    return pageApi;
  }
}
