/*
 * Fetches one page of card data through a synchronous API call and hands the parsed page to a
 * PageInfoListener. fetchPage picks the preview endpoint or the regular page-data endpoint from a
 * configured URL. Each path parses the response string with fastjson into PageResultModel, scales
 * the cards, then calls onPageLoaded. Unlike PageInfoDataRequest, this class keeps no state, never
 * retries and does not cap page numbers. Every failure path ends in listener.onStart, whether it
 * is a thrown ApiException, a parse error or a missing base section.
 */
package com.norlelor.video.lib.share.uikit2.loader.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.PageInfoResult;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.uikit2.loader.PageInfoListener;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageResultModel;
import com.norlelor.video.lib.share.uikit2.utils.ModelScaleUtils;

public class CardDataRequest extends BaseDataRequest
{
    /**
     * Static entry point; the cursor is forwarded only on the regular path, because the preview
     * call takes no cursor.
     */
    public static void fetchPage(final int pageNo, String pageType, PageRequestParams requestParams, final int cursor, final PageInfoListener listener)
    {
        String url = SecretManager.getInstance().getString("FETCH_PAGE_API");

        // The choice depends only on whether the configured FETCH_PAGE_API string contains the
        // substring preview; the URL itself is not passed on to either request.
        if (url.contains("preview"))
            fetchPreviewPage(pageNo, pageType, requestParams, listener);
        else
            requestPageData(pageNo, pageType, requestParams, cursor, listener);
    }

    private static void requestPageData(final int pageNo, String pageType, PageRequestParams requestParams, int cursor, final PageInfoListener listener) {
        // The user id argument is the account uid when signed in and the default user id
        // otherwise; the auth cookie is passed twice, and the last argument is the cursor as a
        // string.
        ITVApi.pageDataApi().callSync(new IApiCallback()
        {
            @Override
            public void onSuccess(Object result) {
                handleResult((PageInfoResult) result);
            }

            public void handleResult(PageInfoResult result) {
                LogUtils.d("CardDataRequest", "Fetch page data success, pageNo=" + pageNo);

                // A null result or an empty result string counts as no data and ends in onStart
                // without parsing.
                if ((result != null) && (!StringUtils.isEmpty(result.result))) {
                    try {
                        PageResultModel pageResultModel = JSON.parseObject(result.result, PageResultModel.class);
                        PageInfoModel pageInfoModel = null;
                        if (pageResultModel != null) {
                            pageInfoModel = pageResultModel.getData();
                        }
                        LogUtils.d("CardDataRequest", "parse java object success. ");
                        // A response whose data field is absent parses without error but still
                        // yields a null model, which is reported the same way as a failure.
                        if ((pageInfoModel == null)) {
                            listener.onStart();
                        } else {
                            // Cards are scaled before the base check, so a model that lacks base
                            // is scaled and then discarded.
                            ModelScaleUtils.scaleCards(pageInfoModel);
                            if ((pageInfoModel == null) || (pageInfoModel.getBase() == null)) {
                                listener.onStart();
                                return;
                            }
                            listener.onPageLoaded(pageInfoModel);
                        }
                    }
                    catch (JSONException e) {
                        // Malformed JSON is swallowed here and reported only through onStart; no
                        // second attempt is made in this class.
                        listener.onStart();
                    }
                } else {
                    listener.onStart();
                }
            }

            public void onException(ApiException apiException)
            {
                listener.onStart();
            }
        }
        , requestParams.getPageId(), String.valueOf(pageNo), "8", AppRuntimeEnv.get().getDefaultUserId(), ServiceManager.getAccountManager().getAuthCookie(), buildExtraJson(), "HOME_PAGE", "TV_GALA", pageType, "0", "60", "TV_IQIYI", requestParams.getChannelId(), ServiceManager.getAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext()) ? ServiceManager.getAccountManager().getUid() : AppRuntimeEnv.get().getDefaultUserId(), ServiceManager.getAccountManager().getAuthCookie(), requestParams.getRecZebraVideoId(), requestParams.getRecBeeVideoId(), requestParams.getAlbumId(), requestParams.getEpisodeVideoId(), requestParams.getCollectionQipuId(),String.valueOf(cursor));
    }

    /**
     * Preview variant with the same callback logic, but the call appends the device IP, API
     * version and UUID, fixed values and a configured branch id in place of a cursor.
     */
    private static void fetchPreviewPage(final int pageNo, String pageType, PageRequestParams requestParams, final PageInfoListener listener)
    {
        ITVApi.pageInfoPreviewApi().callSync(new IApiCallback()
        {
            @Override
            public void onSuccess(Object result) {
                handleResult((PageInfoResult) result);
            }

            public void handleResult(PageInfoResult result) {
                LogUtils.d("CardDataRequest", "Fetch page data success, pageNo=" + pageNo);

                // Only null is rejected here, so an empty result string still goes on to the
                // parser, unlike the regular path.
                if ((result == null) || (result.result == null)) {
                    listener.onStart();
                } else {
                    try {
                        PageResultModel pageResultModel = JSON.parseObject(result.result, PageResultModel.class);
                        PageInfoModel pageInfoModel = null;
                        if (pageResultModel != null) {
                            pageInfoModel = pageResultModel.getData();
                        }

                        LogUtils.d("CardDataRequest", "parse java object success. ");

                        if ((pageInfoModel == null)) {
                            listener.onStart();
                        } else {
                            ModelScaleUtils.scaleCards(pageInfoModel);
                            if ((pageInfoModel == null) || (pageInfoModel.getBase() == null)) {
                                listener.onStart();
                                return;
                            }
                            listener.onPageLoaded(pageInfoModel);
                        }
                    }
                    catch (JSONException e) {
                        listener.onStart();
                    }
                }
            }

            public void onException(ApiException apiException) {
                listener.onStart();
            }
        }
        , requestParams.getPageId(), String.valueOf(pageNo), "8", AppRuntimeEnv.get().getDefaultUserId(), ServiceManager.getAccountManager().getAuthCookie(), buildExtraJson(), "HOME_PAGE", "TV_GALA", pageType, "0", "60", "TV_IQIYI", requestParams.getChannelId(), ServiceManager.getAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext()) ? ServiceManager.getAccountManager().getUid() : AppRuntimeEnv.get().getDefaultUserId(), ServiceManager.getAccountManager().getAuthCookie(), requestParams.getRecZebraVideoId(), requestParams.getRecBeeVideoId(), requestParams.getAlbumId(), requestParams.getEpisodeVideoId(), requestParams.getCollectionQipuId(), TVApi.getTVApiProperty().getIpAddress(), TVApi.getTVApiProperty().getVersion(), TVApi.getTVApiProperty().getUUID(), "20000051", "1", SecretManager.getInstance().getString("pageinfo_branchId"));
    }

    /**
     * Extends the shared filter with isFetchDisplayCardData set to true; buildFilterJson creates a
     * new JSONObject on each call, so adding the key does not alter any earlier filter.
     */
    private static String buildExtraJson()
    {
        JSONObject json = BaseDataRequest.buildFilterJson();
        json.put("isFetchDisplayCardData", Boolean.valueOf(true));
        return json.toJSONString();
    }
}
