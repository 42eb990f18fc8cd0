/*
 * Loads pages of card data for one page sequence and keeps per-instance state across calls: an
 * upper page limit learned from the server and a one-shot retry flag. requestPage rejects page
 * numbers beyond the limit, then takes the preview or regular endpoint depending on the configured
 * FETCH_PAGE_API string. On the regular path, PageInfoCallback parses the synchronous response. On
 * a first reply that cannot be parsed or has no data, it sets hasRetried instead of notifying the
 * listener, so requestPage issues the request once more. Successful pages lower the limit when no
 * next page exists and push the recommendation strategy into ping-back A/B test parameters.
 */
package com.norlelor.video.lib.share.uikit2.loader.data;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.PageInfoResult;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.uikit2.loader.PageInfoListener;
import com.norlelor.video.lib.share.uikit2.model.Base;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageResultModel;
import com.norlelor.video.lib.share.uikit2.utils.ModelScaleUtils;

public class PageInfoDataRequest extends BaseDataRequest
{
    /**
     * Shared with PageInfoCallback; true means the last regular attempt failed to parse and one
     * more attempt is due. requestPage clears it before the first attempt and after the retry.
     */
    private boolean hasRetried = false;

    /**
     * Highest page number that may still be requested. It starts at 50, is reset to 50 on page 1
     * or by resetMaxPageIndex, and drops to the server's page_index once a response reports no
     * next page.
     */
    private int maxPageIndex = 50;

    public void requestPage(int pageNo, PageRequestParams requestParams, int cursor, PageInfoListener listener)
    {
        // Requesting page 1 starts a fresh sequence, so a limit learned in an earlier pass is
        // discarded.
        if (pageNo == 1) {
            this.maxPageIndex = 50;
        }
        // Example: if page 3 came back with hasnext false and page_index 3, a later request for
        // page 4 fails this check and only calls onStart, with no network call.
        if (pageNo <= this.maxPageIndex) {
            String url = SecretManager.getInstance().getString("FETCH_PAGE_API");

            if (url.contains("preview")) {
                // The preview path has no retry and ignores the cursor.
                requestPreviewPage(pageNo, requestParams, listener);
            } else {
                this.hasRetried = false;
                // The synchronous callback flags a retry when the first response could not be parsed.
                requestPageData(pageNo, requestParams, cursor, listener);
                // This check works only because callSync runs the callback before returning. The
                // retry happens at most once, and if it also fails, the callback reports that
                // through onStart.
                if (this.hasRetried) {
                    LogUtils.d("PageInfoDataRequest", "try to fetch page data again " + requestParams.getPageId());
                    requestPageData(pageNo, requestParams, cursor, listener);
                    this.hasRetried = false;
                }
            }
        } else {
            listener.onStart();
        }
    }

    private void requestPageData(int pageNo, PageRequestParams requestParams, int cursor, PageInfoListener listener) {
        // A negative cursor means no cursor, and the same call is made without the trailing cursor
        // argument. The user id is the account uid when logged in, else the default user id.
        if(cursor >=0) {
            ITVApi.pageDataApi().callSync(new PageInfoCallback(pageNo, listener,requestParams), requestParams.getPageId(), String.valueOf(pageNo), "8", AppRuntimeEnv.get().getDefaultUserId(), ServiceManager.getAccountManager().getAuthCookie(), buildFilterJson().toJSONString(), "HOME_PAGE", "TV_GALA", String.valueOf(requestParams.getPageType()), "0", "60", "TV_IQIYI", requestParams.getChannelId(), ServiceManager.getAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext()) ? ServiceManager.getAccountManager().getUid() : AppRuntimeEnv.get().getDefaultUserId(), ServiceManager.getAccountManager().getAuthCookie(), requestParams.getRecZebraVideoId(), requestParams.getRecBeeVideoId(), requestParams.getAlbumId(), requestParams.getEpisodeVideoId(), requestParams.getCollectionQipuId(),String.valueOf(cursor));
        } else {
            ITVApi.pageDataApi().callSync(new PageInfoCallback(pageNo, listener,requestParams), requestParams.getPageId(), String.valueOf(pageNo), "8", AppRuntimeEnv.get().getDefaultUserId(), ServiceManager.getAccountManager().getAuthCookie(), buildFilterJson().toJSONString(), "HOME_PAGE", "TV_GALA", String.valueOf(requestParams.getPageType()), "0", "60", "TV_IQIYI", requestParams.getChannelId(), ServiceManager.getAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext()) ? ServiceManager.getAccountManager().getUid() : AppRuntimeEnv.get().getDefaultUserId(), ServiceManager.getAccountManager().getAuthCookie(), requestParams.getRecZebraVideoId(), requestParams.getRecBeeVideoId(), requestParams.getAlbumId(), requestParams.getEpisodeVideoId(), requestParams.getCollectionQipuId());
        }

    }

    public void resetMaxPageIndex()
    {
        this.maxPageIndex = 50;
    }

    /**
     * Callback for the regular endpoint, bound to one page number, listener and params; it reads
     * and writes the outer instance's hasRetried and maxPageIndex.
     */
    private class PageInfoCallback implements IApiCallback
    {
        private int pageNo;
        private PageInfoListener listener;
        private PageRequestParams requestParams;

        @Override
        public void onSuccess(Object result) {
            handleResult((PageInfoResult) result);
        }

        public PageInfoCallback(int pageNo, PageInfoListener listener, PageRequestParams requestParams) {
            this.pageNo = pageNo;
            this.listener = listener;
            this.requestParams = requestParams;
        }

        public void handleResult(PageInfoResult result)
        {
            LogUtils.d("PageInfoDataRequest", "Fetch page data success, pageNo=" + this.pageNo);
            // A null or empty result ends in onStart at once; only parse failures and missing data
            // lead to a retry.
            if ((result != null) && (!StringUtils.isEmpty(result.result)))
                try {
                    PageResultModel pageResultModel = JSON.parseObject(result.result, PageResultModel.class);
                    PageInfoModel pageInfoModel = null;
                    if (pageResultModel != null) {
                        pageInfoModel = pageResultModel.getData();
                    }

                    LogUtils.d("PageInfoDataRequest", "parse java object success. ");

                    if ((pageInfoModel == null)) {
                        // On the first failure the flag is set and nothing is reported, so
                        // requestPage retries; on the second failure the error is logged and
                        // onStart is called. The listener therefore hears nothing about the
                        // discarded first attempt.
                        if (PageInfoDataRequest.this.hasRetried) {
                            LogUtils.e("PageInfoDataRequest", "try again failed " + this.requestParams.getPageId());
                            this.listener.onStart();
                        } else {
                            PageInfoDataRequest.this.hasRetried = true;
                        }
                    } else {
                        ModelScaleUtils.scaleCards(pageInfoModel);
                        // A model without base is rejected with onStart and no retry, since base
                        // carries the paging and strategy fields read below.
                        if ((pageInfoModel == null) || (pageInfoModel.getBase() == null)) {
                            this.listener.onStart();
                            return;
                        }

                        // Records the last page so that requestPage stops before asking past it.
                        if (!pageInfoModel.getBase().getHasnext()) {
                            PageInfoDataRequest.this.maxPageIndex = pageInfoModel.getBase().getPage_index();
                        }
                        this.listener.onPageLoaded(pageInfoModel);
                        // applyAbtest receives pageNo for its pageId parameter and uses it only in
                        // the log line.
                        PageInfoDataRequest.this.applyAbtest(pageInfoModel.getBase().recStrategy, this.pageNo);
                    }
                } catch (JSONException e) {
                    // Malformed JSON follows the same one-retry rule as a missing data field.
                    if (PageInfoDataRequest.this.hasRetried) {
                        LogUtils.e("PageInfoDataRequest", "try again failed " + this.requestParams.getPageId());
                        this.listener.onStart();
                    } else {
                        PageInfoDataRequest.this.hasRetried = true;
                    }
                }
            else
                this.listener.onStart();
        }

        @Override
        public void onException(ApiException e)
        {
            // Transport or API errors go straight to onStart and do not set the retry flag.
            LogUtils.d("PageInfoDataRequest", "Fetch page data failed, pageNo=" + this.pageNo);
            this.listener.onStart();
        }
    }

    /**
     * Acts only when the strategy has both a non-empty bucket and type. It stores type mapped to
     * bucket in the ping-back init params, then re-initializes PingBack with those params.
     */
    private void applyAbtest(Base.RecStrategy recStrategy, int pageId)
    {
        if ((recStrategy != null) && (!StringUtils.isEmpty(recStrategy.bucket)) && (!StringUtils.isEmpty(recStrategy.type))) {
            Log.d("PageInfoDataRequest", "formatAbtest, pageid = " + pageId + ", bucket = " + recStrategy.bucket + ", type = " + recStrategy.type);
            PingBack.PingBackInitParams params = PingBack.getInstance().getPingbackInitParams();
            params.abTestParams.put(recStrategy.type, recStrategy.bucket);
            PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), params);
        }
    }

    private void requestPreviewPage(final int pageNo, PageRequestParams requestParams, final PageInfoListener listener)
    {
        IApiCallback callback = new IApiCallback()
        {
            @Override
            public void onSuccess(Object result) {
                handleResult((PageInfoResult) result);
            }

            public void handleResult(PageInfoResult result)
            {
                LogUtils.d("PageInfoDataRequest", "Fetch page data success, pageNo=" + pageNo);

                // As in the preview path of CardDataRequest, only a null result string is rejected
                // here; unlike that path, this one updates maxPageIndex and applies the A/B test
                // strategy.
                if ((result == null) || (result.result == null)) {
                    listener.onStart();
                } else {
                    try {
                        PageResultModel pageResultModel = JSON.parseObject(result.result, PageResultModel.class);
                        PageInfoModel pageInfoModel = null;
                        if (pageResultModel != null) {
                            pageInfoModel = pageResultModel.getData();
                        }

                        LogUtils.d("PageInfoDataRequest", "parse java object success. ");

                        if ((pageInfoModel == null)) {
                            listener.onStart();
                        } else {
                            ModelScaleUtils.scaleCards(pageInfoModel);
                            if ((pageInfoModel == null) || (pageInfoModel.getBase() == null)) {
                                listener.onStart();
                            } else {
                                if (!pageInfoModel.getBase().getHasnext()) {
                                    PageInfoDataRequest.this.maxPageIndex = pageInfoModel.getBase().getPage_index();
                                }
                                listener.onPageLoaded(pageInfoModel);
                                PageInfoDataRequest.this.applyAbtest(pageInfoModel.getBase().recStrategy, pageNo);
                            }
                        }
                    } catch (JSONException e) {
                        listener.onStart();
                    }
                }
            }

            public void onException(ApiException apiException)
            {
                listener.onStart();
            }
        };
        // Besides the regular arguments, the preview call sends the device IP, API version and
        // UUID, fixed values and the configured pageinfo_branchId; no cursor is passed.
        ITVApi.pageInfoPreviewApi().callSync(callback, requestParams.getPageId(), String.valueOf(pageNo), "8", AppRuntimeEnv.get().getDefaultUserId(), ServiceManager.getAccountManager().getAuthCookie(), buildFilterJson().toJSONString(), "HOME_PAGE", "TV_GALA", String.valueOf(requestParams.getPageType()), "0", "60", "TV_IQIYI", requestParams.getChannelId(), ServiceManager.getAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext()) ? ServiceManager.getAccountManager().getUid() : AppRuntimeEnv.get().getDefaultUserId(), ServiceManager.getAccountManager().getAuthCookie(), requestParams.getRecZebraVideoId(), requestParams.getRecBeeVideoId(), requestParams.getAlbumId(), requestParams.getEpisodeVideoId(), requestParams.getCollectionQipuId(), DeviceUtils.getIpAddress(), TVApi.getTVApiProperty().getVersion(), TVApi.getTVApiProperty().getUUID(), "20000051", "1", SecretManager.getInstance().getString("pageinfo_branchId"));
    }
}
