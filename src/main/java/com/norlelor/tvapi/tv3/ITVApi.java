/*
 * Holds one shared instance of every tv3 call, built when the class loads, and hands each out
 * through a static getter; the class itself cannot be instantiated. Most calls are plain CommonApi
 * objects whose caller values go straight into the url template. Several anonymous subclasses
 * override values to add what callers leave out: the device id, the agent type, fixed empty slots
 * or the DRM flag. drmEnabled reads the register cache at call time, so the calls that send it
 * carry whatever the last successful RegisterApi answer stored there.
 */
package com.norlelor.tvapi.tv3;

import com.norlelor.tvapi.tv3.api.ActivityDetailApi;
import com.norlelor.tvapi.tv3.api.CKActionApi;
import com.norlelor.tvapi.tv3.api.CKLiveApi;
import com.norlelor.tvapi.tv3.api.CancelCollectApi;
import com.norlelor.tvapi.tv3.api.CheckAccountApi;
import com.norlelor.tvapi.tv3.api.CheckAccountVipApi;
import com.norlelor.tvapi.tv3.api.CheckCollectAnonymityApi;
import com.norlelor.tvapi.tv3.api.CheckCollectApi;
import com.norlelor.tvapi.tv3.api.CollectListAnonymityApi;
import com.norlelor.tvapi.tv3.api.CollectListApi;
import com.norlelor.tvapi.tv3.api.ChildrenModeApi;
import com.norlelor.tvapi.tv3.api.CommonApi;
import com.norlelor.tvapi.tv3.api.ConfsApi;
import com.norlelor.tvapi.tv3.api.ControllableSearchApi;
import com.norlelor.tvapi.tv3.api.EpgInfoApi;
import com.norlelor.tvapi.tv3.api.EpgUpdatesApi;
import com.norlelor.tvapi.tv3.api.EpisodeListApi;
import com.norlelor.tvapi.tv3.api.RegisterApi;
import com.norlelor.tvapi.tv3.api.ResourceApi;
import com.norlelor.tvapi.tv3.api.SearchCouponsApi;
import com.norlelor.tvapi.tv3.api.SearchIntentApi;
import com.norlelor.tvapi.tv3.api.SendPhoneCodeApi;
import com.norlelor.tvapi.tv3.api.SetPwdApi;
import com.norlelor.tvapi.tv3.api.SignApi;
import com.norlelor.tvapi.tv3.api.SuggestApi;
import com.norlelor.tvapi.tv3.api.TabInfoApi;
import com.norlelor.tvapi.tv3.api.TinyUrlApi;
import com.norlelor.tvapi.tv3.api.UploadCollectApi;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.tvapi.tv3.result.ActivityDetailResult;
import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.tvapi.tv3.result.ApiResultAuthCookie;
import com.norlelor.tvapi.tv3.result.ApiResultAuthCookiePhoneCode;
import com.norlelor.tvapi.tv3.result.ApiResultData;
import com.norlelor.tvapi.tv3.result.AuthVideoResult;
import com.norlelor.tvapi.tv3.result.BannerShowResult;
import com.norlelor.tvapi.tv3.result.CheckAccountVipResult;
import com.norlelor.tvapi.tv3.result.ChildrenModeResult;
import com.norlelor.tvapi.tv3.result.ConfsResult;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.tvapi.tv3.result.EpgListResult;
import com.norlelor.tvapi.tv3.result.EpgUpdatesResult;
import com.norlelor.tvapi.tv3.result.EpisodeListResult;
import com.norlelor.tvapi.tv3.result.GenerateOptResult;
import com.norlelor.tvapi.tv3.result.HostUpdateResult;
import com.norlelor.tvapi.tv3.result.HotWordsResult;
import com.norlelor.tvapi.tv3.result.LotteryInitResult;
import com.norlelor.tvapi.tv3.result.NewDeviceResult;
import com.norlelor.tvapi.tv3.result.PageInfoResult;
import com.norlelor.tvapi.tv3.result.PluginUpdateResult;
import com.norlelor.tvapi.tv3.result.PointTaskCompleteResult;
import com.norlelor.tvapi.tv3.result.RecMessageResult;
import com.norlelor.tvapi.tv3.result.RecommendResult;
import com.norlelor.tvapi.tv3.result.RegisterResult;
import com.norlelor.tvapi.tv3.result.ResourceResult;
import com.norlelor.tvapi.tv3.result.SearchCouponsResult;
import com.norlelor.tvapi.tv3.result.SignResult;
import com.norlelor.tvapi.tv3.result.SuggestResult;
import com.norlelor.tvapi.tv3.result.TabInfoResult;
import com.norlelor.tvapi.tv3.result.TinyUrlResult;
import com.norlelor.tvapi.tv3.result.CollectListResult;
import com.norlelor.tvapi.tv3.result.UserInfoResult;
import com.norlelor.tvapi.tv3.result.VipUserResult;
import com.norlelor.tvapi.util.ArrayUtils;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tv3 api calls of the app, one instance each.
 */
public final class ITVApi {
    /**
     * TV, PAGE and ACTIVITY calls count a null, empty or "0" answer code as success, while the
     * PASSPORT and VIP calls accept only "A00000", as the CommonApi constructor chooses.
     */
    private static final CommonApi<NewDeviceResult> NEW_DEVICE_API = new CommonApi<NewDeviceResult>(NewDeviceResult.class, CommonApi.Group.TV, "new_device");
    private static final ActivityDetailApi<ActivityDetailResult> ACTIVITY_DETAIL_API = new ActivityDetailApi<ActivityDetailResult>(ActivityDetailResult.class);
    private static final CKLiveApi<AuthVideoResult> AUTH_CK_LIVE_API = new CKLiveApi<AuthVideoResult>(AuthVideoResult.class);
    private static final CKActionApi<AuthVideoResult> AUTH_VIP_VIDEO_API = new CKActionApi<AuthVideoResult>(AuthVideoResult.class);
    private static final CommonApi<BannerShowResult> BANNER_SHOW_API = new CommonApi<BannerShowResult>(BannerShowResult.class, CommonApi.Group.ACTIVITY, "banner_show");
    /**
     * This call, and the other calls typed with plain ApiResult, give their callers only code and
     * msg.
     */
    private static final CancelCollectApi<ApiResult> CANCEL_COLLECT = new CancelCollectApi<ApiResult>(ApiResult.class);
    private static final CheckAccountApi<ApiResultData> CHECK_ACCOUNT_API = new CheckAccountApi<ApiResultData>(ApiResultData.class);
    private static final CheckAccountVipApi<CheckAccountVipResult> CHECK_ACCOUNT_VIP_API = new CheckAccountVipApi<CheckAccountVipResult>(CheckAccountVipResult.class);
    private static final CheckCollectApi<ApiResult> CHECK_COLLECT = new CheckCollectApi<ApiResult>(ApiResult.class);
    private static final CheckCollectAnonymityApi<ApiResult> CHECK_COLLECT_ANONYMITY = new CheckCollectAnonymityApi<ApiResult>(ApiResult.class);
    private static final ChildrenModeApi<ChildrenModeResult> CHILDREN_MODE_API = new ChildrenModeApi<ChildrenModeResult>(ChildrenModeResult.class);
    private static final ConfsApi<ConfsResult> CONFS_API = new ConfsApi<ConfsResult>(ConfsResult.class);
    private static final EpgInfoApi<EpgInfoResult> EPG_INFO_API = new EpgInfoApi<EpgInfoResult>(EpgInfoResult.class);
    private static final EpgUpdatesApi<EpgUpdatesResult> EPG_UPDATES = new EpgUpdatesApi<EpgUpdatesResult>(EpgUpdatesResult.class);
    private static final EpisodeListApi<EpisodeListResult> EPISODE_LIST_API = new EpisodeListApi<EpisodeListResult>(EpisodeListResult.class);
    /**
     * Needs at least three caller values. A shorter array throws ArrayIndexOutOfBoundsException
     * inside values, before any request is made, and extra values are dropped. The agent type is
     * read from TVApiConfig each time.
     */
    private static final CommonApi<GenerateOptResult> GENERATE_OPT_API = new CommonApi<GenerateOptResult>(GenerateOptResult.class, CommonApi.Group.PASSPORT, "generate_opt") {
        @Override
        protected String[] values(String... params) {
            // cookie, fingerprint and the asking app's device id, then the agent type
            return new String[]{params[0], params[1], params[2], TVApiConfig.get().getAgenttype()};
        }
    };
    private static final CommonApi<HostUpdateResult> HOST_UPDATE_API = new CommonApi<HostUpdateResult>(HostUpdateResult.class, CommonApi.Group.TV, "host_update");
    private static final CommonApi<HotWordsResult> HOT_WORDS = new CommonApi<HotWordsResult>(HotWordsResult.class, CommonApi.Group.TV, "hot_words");
    private static final CommonApi<LotteryInitResult> LOTTERY_INIT_API = new CommonApi<LotteryInitResult>(LotteryInitResult.class, CommonApi.Group.ACTIVITY, "lottery_init");
    /**
     * page_data and pageinfo_preview share pageValues, so both take the same caller layout. They
     * differ in group, PAGE here and TV for the preview. The trailing cursor that pageValues keeps
     * last belongs to page_data.
     */
    private static final CommonApi<PageInfoResult> PAGE_DATA_API = new CommonApi<PageInfoResult>(PageInfoResult.class, CommonApi.Group.PAGE, "page_data") {
        @Override
        protected String[] values(String... params) {
            return pageValues(params);
        }
    };
    private static final CommonApi<PageInfoResult> PAGE_INFO_PREVIEW_API = new CommonApi<PageInfoResult>(PageInfoResult.class, CommonApi.Group.TV, "pageinfo_preview") {
        @Override
        protected String[] values(String... params) {
            return pageValues(params);
        }
    };
    /**
     * Needs at least two caller values and always sends eight, with params[0] at index 6 and
     * params[1] at index 7.
     */
    private static final CommonApi<PluginUpdateResult> PLUGIN_UPDATE_API = new CommonApi<PluginUpdateResult>(PluginUpdateResult.class, CommonApi.Group.TV, "plugin_update") {
        @Override
        protected String[] values(String... params) {
            // opVer and the device slots (chip, platformModel, productModel, mem, sdkVer) stay empty: pluginKeys, apkVer
            return new String[]{"", "", "", "", "", "", params[0], params[1]};
        }
    };
    private static final CommonApi<PointTaskCompleteResult> POINT_TASK_COMPLET_API = new CommonApi<PointTaskCompleteResult>(PointTaskCompleteResult.class, CommonApi.Group.ACTIVITY, "point_task_complete");
    private static final CommonApi<ApiResultData> PRE_PIC_API = new CommonApi<ApiResultData>(ApiResultData.class, CommonApi.Group.TV, "pre_pic");
    /**
     * Needs three caller values and sends five. The device id is put first from TVApiConfig, so a
     * caller that passed it as well would shift every value by one.
     */
    private static final CommonApi<RecMessageResult> REC_MESSAGE_API = new CommonApi<RecMessageResult>(RecMessageResult.class, CommonApi.Group.TV, "rec_message") {
        @Override
        protected String[] values(String... params) {
            // deviceId, then the caller's passportId, playPlatform and purchaseType, then drmEnabled
            return new String[]{TVApiConfig.get().getPassportId(), params[0], params[1], params[2], drmEnabled()};
        }
    };
    /**
     * Needs nine caller values and sends eleven. params[0] to params[6] keep their places and the
     * empty recLocationMode takes index 7. params[7] then moves to index 8 and params[8] to index
     * 9, and drmEnabled ends the array at index 10.
     */
    private static final CommonApi<RecommendResult> RECOMMEND_API = new CommonApi<RecommendResult>(RecommendResult.class, CommonApi.Group.TV, "recommend") {
        @Override
        protected String[] values(String... params) {
            // qipu id, area, playPlatform, payType, cid, uid, ppuid, an empty recLocationMode, purchaseType, num, drmEnabled
            return new String[]{params[0], params[1], params[2], params[3], params[4], params[5], params[6], "", params[7], params[8], drmEnabled()};
        }
    };
    private static final RegisterApi REGISTER_API = new RegisterApi();
    /**
     * Needs four caller values. As a PASSPORT call, any answer code other than "A00000" reaches
     * onException carrying that code.
     */
    private static final CommonApi<ApiResultAuthCookiePhoneCode> REGISTER_BY_PHONE_API = new CommonApi<ApiResultAuthCookiePhoneCode>(ApiResultAuthCookiePhoneCode.class, CommonApi.Group.PASSPORT, "register_by_phone") {
        @Override
        protected String[] values(String... params) {
            // phone, area code, request type and code, then the agent type and the passport id
            return new String[]{params[0], params[1], params[2], params[3], TVApiConfig.get().getAgenttype(), TVApiConfig.get().getPassportId()};
        }
    };
    private static final ResourceApi<ResourceResult> RESOURCE_API = new ResourceApi<ResourceResult>(ResourceResult.class);
    private static final ControllableSearchApi<AlbumListResult> SEARCH_CONTROLLABLE_API = new ControllableSearchApi<AlbumListResult>(AlbumListResult.class);
    private static final SearchCouponsApi<SearchCouponsResult> SEARCH_COUPONS_API = new SearchCouponsApi<SearchCouponsResult>(SearchCouponsResult.class);
    private static final SearchIntentApi<AlbumListResult> SEARCH_INTENT_API = new SearchIntentApi<AlbumListResult>(AlbumListResult.class);
    private static final SendPhoneCodeApi<ApiResult> SEND_PHONE_CODE = new SendPhoneCodeApi<ApiResult>(ApiResult.class);
    private static final SetPwdApi<ApiResultAuthCookie> SET_PASSPORT_API = new SetPwdApi<ApiResultAuthCookie>(ApiResultAuthCookie.class);
    private static final SignApi<SignResult> SIGN_API = new SignApi<SignResult>(SignResult.class);
    private static final SuggestApi<SuggestResult> SUGGEST = new SuggestApi<SuggestResult>(SuggestResult.class);
    private static final TabInfoApi<TabInfoResult> TAB_INFO_API = new TabInfoApi<TabInfoResult>(TabInfoResult.class);
    private static final TinyUrlApi<TinyUrlResult> TINY_URL_API = new TinyUrlApi<TinyUrlResult>(TinyUrlResult.class);
    private static final UploadCollectApi<ApiResult> UPLOAD_COLLECT = new UploadCollectApi<ApiResult>(ApiResult.class);
    private static final CollectListApi<CollectListResult> COLLECT_LIST = new CollectListApi<CollectListResult>(CollectListResult.class);
    private static final CollectListAnonymityApi<CollectListResult> COLLECT_LIST_ANONYMITY = new CollectListAnonymityApi<CollectListResult>(CollectListResult.class);
    private static final CommonApi<UserInfoResult> USER_INFO_API = new CommonApi<UserInfoResult>(UserInfoResult.class, CommonApi.Group.PASSPORT, "user_info");
    /**
     * Callers pass the cookie first and the push source second, while the template wants the push
     * source first and the cookie last; the swap is done here, so new callers must keep the
     * cookie-first order. As a VIP call, only code "A00000" succeeds.
     */
    private static final CommonApi<VipUserResult> VIP_USER_API = new CommonApi<VipUserResult>(VipUserResult.class, CommonApi.Group.VIP, "vip_users") {
        @Override
        protected String[] values(String... params) {
            // the caller's push source as platform, app version and device id, messageId and vipTypes empty, then the
            // caller's cookie, which the item's callback sends as the Cookie header
            TVApiConfig config = TVApiConfig.get();
            return new String[]{params[1], config.getApkVersion(), config.getPassportId(), "", "", params[0]};
        }

        @Override
        protected VipUserResult parseResult(String json) {
            // Keeps the raw answer text on the result beside the parsed fields, so a caller can
            // also read parts the result class does not map. A null parse has nothing to fill and
            // is passed on, and CommonApi then treats it as a failure.
            VipUserResult result = super.parseResult(json);
            if (result != null) {
                result.response = json;
            }
            return result;
        }
    };
    /**
     * Callers pass six values: passportId, purchaseType, requestType, sessionId, userActions,
     * selectedTags. The device id goes first, a fixed playPlatform third and drmEnabled fifth. So
     * params[0] lands at index 1, params[1] at index 3, and params[2] to params[5] at indexes 5 to
     * 8.
     */
    private static final CommonApi<EpgListResult> WATCH_AS_YOU_LIKE_API = new CommonApi<EpgListResult>(EpgListResult.class, CommonApi.Group.TV, "watch_as_you_like") {
        @Override
        protected String[] values(String... params) {
            // deviceId, passportId, playPlatform, purchaseType, drmEnabled, then requestType, sessionId, userActions, selectedTags
            return new String[]{TVApiConfig.get().getPassportId(), params[0], "TV_IQIYI", params[1], drmEnabled(), params[2], params[3], params[4], params[5]};
        }
    };

    private ITVApi() {
    }

    /** The DRM flag of the register answer, as the calls send it. */
    private static String drmEnabled() {
        // Read on every call rather than when the fields are built, so a register answer that
        // arrives after class load still reaches the requests.
        return String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag());
    }

    /**
     * A page call's values with the four its callers leave out: deviceId after local, drmEnabled after playPlatform,
     * recSrc after recPlayPlatform and recLocationMode after recPpuid (those two empty). A page_data cursor that
     * follows stays last, for the X-Push-Refresh header.
     */
    private static String[] pageValues(String... params) {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and add
        // on it would throw UnsupportedOperationException.
        List<String> values = new ArrayList<String>(Arrays.asList(params));
        // The inserts run in ascending order, and each index counts the entries already inserted,
        // so the four land at final positions 6, 9, 14 and 18. Caller value k ends at k for k
        // below 6, at k+1 for 6 and 7, at k+2 for 8 to 11, at k+3 for 12 to 14, and at k+4 after
        // that. A page_data cursor at caller index 15 therefore lands at 19, still last.
        values.add(6, TVApiConfig.get().getPassportId());
        values.add(9, drmEnabled());
        values.add(14, "");
        // Needs at least fifteen caller values. With fewer, the list holds fewer than 18 entries
        // here and add throws IndexOutOfBoundsException. Fifteen values give nineteen out, and
        // sixteen give twenty.
        values.add(18, "");
        return values.toArray(new String[0]);
    }

    /** The url of the picture code that the register form shows, sized for the device. */
    public static String getRegisterEMailVCode(int width, int height, String mac) {
        // Builds the url by hand from the group's base url rather than through a registered call.
        // Only mac goes through ArrayUtils.encode; width and height are appended as decimal text.
        return JAPIGroup.baseUrl() + "/apis/register/vcode.action?width=" + width + "&height=" + height + "&mac=" + ArrayUtils.encode(mac);
    }

    public static CommonApi<NewDeviceResult> NewDeviceApi() {
        return NEW_DEVICE_API;
    }

    public static ActivityDetailApi<ActivityDetailResult> activityDetailApi() {
        return ACTIVITY_DETAIL_API;
    }

    public static CKLiveApi<AuthVideoResult> authCkLiveApi() {
        return AUTH_CK_LIVE_API;
    }

    public static CKActionApi<AuthVideoResult> authVipVideoApi() {
        return AUTH_VIP_VIDEO_API;
    }

    public static CommonApi<BannerShowResult> bannerShowApi() {
        return BANNER_SHOW_API;
    }

    public static CancelCollectApi<ApiResult> cancelCollect() {
        return CANCEL_COLLECT;
    }

    public static CheckAccountApi<ApiResultData> checkAccountApi() {
        return CHECK_ACCOUNT_API;
    }

    public static CheckAccountVipApi<CheckAccountVipResult> checkAccountVipApi() {
        return CHECK_ACCOUNT_VIP_API;
    }

    public static CheckCollectApi<ApiResult> checkCollect() {
        return CHECK_COLLECT;
    }

    public static CheckCollectAnonymityApi<ApiResult> checkCollectAnonymity() {
        return CHECK_COLLECT_ANONYMITY;
    }

    public static ChildrenModeApi<ChildrenModeResult> childrenModeApi() {
        return CHILDREN_MODE_API;
    }

    public static ConfsApi<ConfsResult> confsApi() {
        return CONFS_API;
    }

    public static EpgInfoApi<EpgInfoResult> epgInfoApi() {
        return EPG_INFO_API;
    }

    public static EpgUpdatesApi<EpgUpdatesResult> epgUpdates() {
        return EPG_UPDATES;
    }

    public static EpisodeListApi<EpisodeListResult> episodeListApi() {
        return EPISODE_LIST_API;
    }

    public static CommonApi<GenerateOptResult> generateOptApi() {
        return GENERATE_OPT_API;
    }

    public static CommonApi<HostUpdateResult> hostUpdateApi() {
        return HOST_UPDATE_API;
    }

    public static CommonApi<HotWordsResult> hotWords() {
        return HOT_WORDS;
    }

    public static CommonApi<LotteryInitResult> lotteryInitApi() {
        return LOTTERY_INIT_API;
    }

    public static CommonApi<PageInfoResult> pageDataApi() {
        return PAGE_DATA_API;
    }

    public static CommonApi<PageInfoResult> pageInfoPreviewApi() {
        return PAGE_INFO_PREVIEW_API;
    }

    public static CommonApi<PluginUpdateResult> pluginUpdateApi() {
        return PLUGIN_UPDATE_API;
    }

    public static CommonApi<PointTaskCompleteResult> pointTaskCompletApi() {
        return POINT_TASK_COMPLET_API;
    }

    public static CommonApi<ApiResultData> prePicApi() {
        return PRE_PIC_API;
    }

    public static CommonApi<RecMessageResult> recMessageApi() {
        return REC_MESSAGE_API;
    }

    public static CommonApi<RecommendResult> recommendApi() {
        return RECOMMEND_API;
    }

    /**
     * A successful register answer is stored in the register cache before the callback runs.
     * drmEnabled reads that cache for the page, recommend, rec_message and watch_as_you_like
     * calls, so those send the flag of the last successful register.
     */
    public static RegisterApi registerApi() {
        return REGISTER_API;
    }

    public static CommonApi<ApiResultAuthCookiePhoneCode> registerByPhoneApi() {
        return REGISTER_BY_PHONE_API;
    }

    public static ResourceApi<ResourceResult> resourceApi() {
        return RESOURCE_API;
    }

    public static ControllableSearchApi<AlbumListResult> searchControllableApi() {
        return SEARCH_CONTROLLABLE_API;
    }

    public static SearchCouponsApi<SearchCouponsResult> searchCouponsApi() {
        return SEARCH_COUPONS_API;
    }

    public static SearchIntentApi<AlbumListResult> searchIntentApi() {
        return SEARCH_INTENT_API;
    }

    public static SendPhoneCodeApi<ApiResult> sendPhoneCode() {
        return SEND_PHONE_CODE;
    }

    public static SetPwdApi<ApiResultAuthCookie> setPassportApi() {
        return SET_PASSPORT_API;
    }

    public static SignApi<SignResult> signApi() {
        return SIGN_API;
    }

    public static SuggestApi<SuggestResult> suggest() {
        return SUGGEST;
    }

    public static TabInfoApi<TabInfoResult> tabInfoApi() {
        return TAB_INFO_API;
    }

    public static TinyUrlApi<TinyUrlResult> tinyUrlApi() {
        return TINY_URL_API;
    }

    public static UploadCollectApi<ApiResult> uploadCollect() {
        return UPLOAD_COLLECT;
    }

    /** The favourites of a signed-in user: cookie, page, page size. */
    public static CollectListApi<CollectListResult> collectList() {
        return COLLECT_LIST;
    }

    /** The favourites kept for the device: its user id, page, page size. */
    public static CollectListAnonymityApi<CollectListResult> collectListAnonymity() {
        return COLLECT_LIST_ANONYMITY;
    }

    public static CommonApi<UserInfoResult> userInfoApi() {
        return USER_INFO_API;
    }

    public static CommonApi<VipUserResult> vipUserApi() {
        return VIP_USER_API;
    }

    public static CommonApi<EpgListResult> watchAsYouLikeApi() {
        return WATCH_AS_YOU_LIKE_API;
    }
}
