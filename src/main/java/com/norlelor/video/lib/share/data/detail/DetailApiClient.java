/*
 * Runs the detail-page requests against the ITVApi endpoints and the VrsHelper and BOSSHelper
 * calls, and reports each outcome through a Callback. Every method follows the same order: it
 * first calls notifySubscribe with a null subscription, then starts the request with an adapter.
 * That adapter sends a success to notifyComplete and a failure to notifyError. Failures from the
 * tv3 endpoints arrive as their own ApiException type and are rebuilt as
 * com.norlelor.video.api.ApiException, while the VRS and BOSS calls already report that type. A
 * null callback is accepted because every notice goes through CallbackHelper.
 */
package com.norlelor.video.lib.share.data.detail;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.AuthVideoResult;
import com.norlelor.tvapi.tv3.result.BannerShowResult;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.tvapi.tv3.result.ResourceResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.vrs.BOSSHelper;
import com.norlelor.tvapi.vrs.IVrsCallback;
import com.norlelor.tvapi.vrs.VrsHelper;
import com.norlelor.tvapi.vrs.result.ApiResultPackageContent;
import com.norlelor.tvapi.vrs.result.ApiResultVodInfo;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.share.data.Callback;
import com.norlelor.video.lib.share.data.CallbackHelper;

import java.util.ArrayList;
import java.util.List;

public class DetailApiClient {
    public void fetchEpgInfo(final Callback<EpgDataResult, ApiException> callback, final String aid) {
        // The subscribe notice goes out before the request starts, so a CancellableCallback
        // reaches state 1 before it can see completion or failure.
        CallbackHelper.notifySubscribe(callback, null);
        ITVApi.epgInfoApi().callSync(new IApiCallback<EpgInfoResult>() {
            @Override
            public void onSuccess(EpgInfoResult apiResult) {
                // The endpoint returns a single EPGData, which is put in a one-element list so
                // EpgDataResult can convert it. That conversion runs inside onSuccess, before
                // notifyComplete.
                List<EPGData> epgDatas = new ArrayList<EPGData>();
                epgDatas.add(apiResult.data);
                EpgDataResult result = new EpgDataResult(epgDatas);
                CallbackHelper.notifyComplete(callback, result);
            }

            @Override
            public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                // The tv3 exception is rebuilt from the message of its wrapped exception, its
                // code, the HTTP code as a string, its URL, and null for the last argument.
                CallbackHelper.notifyError(callback, new ApiException(e.getException().getMessage(), e.getCode(), String.valueOf(e.getHttpCode()), e.getUrl(), null));
            }
        }, aid);
    }

    public void checkCollect(final Callback<ApiResult, ApiException> callback, final String uid, final String authCookie, final String authKey, final String albumId) {
        CallbackHelper.notifySubscribe(callback, null);
        // Uses callAsync, where fetchEpgInfo, fetchBannerShow and fetchResource use callSync.
        ITVApi.checkCollect().callAsync(new IApiCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult apiResult) {
                CallbackHelper.notifyComplete(callback, apiResult);
            }

            @Override
            public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                CallbackHelper.notifyError(callback, new ApiException(e.getException().getMessage(), e.getCode(), String.valueOf(e.getHttpCode()), e.getUrl(), null));
            }
        }, uid, authCookie, authKey, albumId);
    }

    /**
     * Same flow as checkCollect, but against the checkCollectAnonymity endpoint, with the same
     * four arguments passed in the same order.
     */
    public void checkCollectAnonymity(final Callback<ApiResult, ApiException> callback, final String uid, final String authCookie, final String authKey, final String albumId) {
        CallbackHelper.notifySubscribe(callback, null);
        ITVApi.checkCollectAnonymity().callAsync(new IApiCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult apiResult) {
                CallbackHelper.notifyComplete(callback, apiResult);
            }

            @Override
            public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                CallbackHelper.notifyError(callback, new ApiException(e.getException().getMessage(), e.getCode(), String.valueOf(e.getHttpCode()), e.getUrl(), null));
            }
        }, uid, authCookie, authKey, albumId);
    }

    /**
     * Passes aid, authCookie, params and hash to authVipVideoApi in that order and hands the
     * AuthVideoResult on untouched.
     */
    public void authVipVideo(final Callback<AuthVideoResult, ApiException> callback, final String aid, final String authCookie, final String params, final String hash) {
        CallbackHelper.notifySubscribe(callback, null);
        ITVApi.authVipVideoApi().callAsync(new IApiCallback<AuthVideoResult>() {
            @Override
            public void onSuccess(AuthVideoResult apiResult) {
                CallbackHelper.notifyComplete(callback, apiResult);
            }

            @Override
            public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                CallbackHelper.notifyError(callback, new ApiException(e.getException().getMessage(), e.getCode(), String.valueOf(e.getHttpCode()), e.getUrl(), null));
            }
        }, aid, authCookie, params, hash);
    }

    public void fetchPackageContent(final Callback<ApiResultPackageContent, ApiException> callback, final String aid, final String agenttype) {
        CallbackHelper.notifySubscribe(callback, null);
        // Goes through VrsHelper.packageContentOfAlbum with call(), passing aid and agenttype in
        // that order.
        VrsHelper.packageContentOfAlbum.call(new IVrsCallback<ApiResultPackageContent>() {
            @Override
            public void onSuccess(ApiResultPackageContent apiResult) {
                CallbackHelper.notifyComplete(callback, apiResult);
            }

            @Override
            public void onException(ApiException apiException) {
                // VRS failures already use the app's ApiException type, so they are forwarded as
                // they are.
                CallbackHelper.notifyError(callback, apiException);
            }
        }, aid, agenttype);
    }

    public void fetchVodInfo(final Callback<ApiResultVodInfo, ApiException> callback, final String vids) {
        CallbackHelper.notifySubscribe(callback, null);
        // BOSSHelper takes the video ids as one string, which is passed on unchanged.
        BOSSHelper.queryVodInfo.callSync(new IVrsCallback<ApiResultVodInfo>() {
                    @Override
                    public void onSuccess(ApiResultVodInfo apiResult) {
                        CallbackHelper.notifyComplete(callback, apiResult);
                    }

                    @Override
                    public void onException(ApiException apiException) {
                        CallbackHelper.notifyError(callback, apiException);
                    }
                }, vids);
    }

    public void fetchBannerShow(final Callback<BannerShowResult, ApiException> callback, final String aid, final String authCookie, final String flag, final String tn, final String userType) {
        CallbackHelper.notifySubscribe(callback, null);
        // Five arguments go to bannerShowApi in the order aid, authCookie, flag, tn, userType.
        ITVApi.bannerShowApi().callSync(new IApiCallback<BannerShowResult>() {
            @Override
            public void onSuccess(BannerShowResult apiResult) {
                CallbackHelper.notifyComplete(callback, apiResult);
            }

            @Override
            public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                CallbackHelper.notifyError(callback, new ApiException(e.getException().getMessage(), e.getCode(), String.valueOf(e.getHttpCode()), e.getUrl(), null));
            }
        }, aid, authCookie, flag, tn, userType);
    }

    public void fetchResource(final Callback<ResourceResult, ApiException> callback, final String tvId, final String deviceId, final String authCookie, final String version) {
        CallbackHelper.notifySubscribe(callback, null);
        ITVApi.resourceApi().callSync(new IApiCallback<ResourceResult>() {
            @Override
            public void onSuccess(ResourceResult apiResult) {
                CallbackHelper.notifyComplete(callback, apiResult);
            }

            @Override
            public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                // Unlike the other tv3 adapters, the message here is e.toString() of the tv3
                // exception itself rather than the message of its wrapped exception. It also uses
                // the four-argument ApiException constructor.
                CallbackHelper.notifyError(callback, new ApiException(e.toString(), e.getCode(), String.valueOf(e.getHttpCode()), e.getUrl()));
            }
        }, tvId, deviceId, authCookie, version);
    }
}
