/*
 * Gives callers one entry point for detail-page requests. Each method passes its callback and
 * arguments straight to one DetailApiClient created with the facade, so the callback order and the
 * error conversion are exactly those of the client. No method adds state, checks or threading of
 * its own.
 */
package com.norlelor.video.lib.share.data.detail;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.AuthVideoResult;
import com.norlelor.tvapi.tv3.result.BannerShowResult;
import com.norlelor.tvapi.tv3.result.ResourceResult;
import com.norlelor.tvapi.vrs.result.ApiResultPackageContent;
import com.norlelor.tvapi.vrs.result.ApiResultVodInfo;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.share.data.Callback;

public class DetailFacade{
    private final String name = "DetailOuter";
    /**
     * Package-private and created once in the constructor, so every request from this facade
     * shares it.
     */
    DetailApiClient worker;

    public DetailFacade(){
        worker = new DetailApiClient();
    }
    public void fetchEpgInfo(Callback<EpgDataResult, ApiException> callback, String aid) {
        // The callback receives an EpgDataResult whose albums are already converted.
        worker.fetchEpgInfo(callback, aid);
    }

    public void checkCollect(Callback<ApiResult, ApiException> callback, String uid, String authCookie, String authKey, String albumId) {
        worker.checkCollect(callback, uid, authCookie, authKey, albumId);
    }

    public void checkCollectAnonymity(Callback<ApiResult, ApiException> callback, String uid, String authCookie, String authKey, String albumId) {
        worker.checkCollectAnonymity(callback, uid, authCookie, authKey, albumId);
    }

    public void authVipVideo(Callback<AuthVideoResult, ApiException> callback, String aid, String authCookie, String params, String hash) {
        worker.authVipVideo(callback, aid, authCookie, params, hash);
    }

    public void fetchPackageContent(Callback<ApiResultPackageContent, ApiException> callback, String albumId, String aid) {
        worker.fetchPackageContent(callback, albumId, aid);
    }

    public void fetchVodInfo(Callback<ApiResultVodInfo, ApiException> callback, String vids) {
        // vids is forwarded as one string and is not split here.
        worker.fetchVodInfo(callback, vids);
    }

    public void fetchBannerShow(Callback<BannerShowResult, ApiException> callback, String aid, String authCookie, String flag, String tn, String userType) {
        worker.fetchBannerShow(callback, aid, authCookie, flag, tn, userType);
    }

    public void fetchResource(Callback<ResourceResult, ApiException> callback, String tvId, String deviceId, String authCookie, String version) {
        // The error for this request carries e.toString() of the tv3 exception, as built in
        // DetailApiClient.
        worker.fetchResource(callback, tvId, deviceId, authCookie, version);
    }
}
