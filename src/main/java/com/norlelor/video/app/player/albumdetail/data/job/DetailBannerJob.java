/*
 * Fetches the promotional banner for an album detail page and stores it on the AlbumInfo. onRun
 * either finishes at once or derives a pay-type code and a channel filter from the album. It then
 * calls DetailFacade.fetchBannerShow with the auth cookie, and the callback copies the response
 * into a DetailBannerEntry. Every exit, including an API error or an empty result, reports success
 * and then finished, so a missing banner never fails the job.
 */
package com.norlelor.video.app.player.albumdetail.data.job;

import com.norlelor.tvapi.tv2.model.VIPType;
import com.norlelor.tvapi.tv3.result.BannerShowResult;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.player.albumdetail.data.AlbumInfo;
import com.norlelor.video.app.player.albumdetail.data.AlbumInfoCallback;
import com.norlelor.video.lib.framework.core.job.JobController;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.data.Callback;
import com.norlelor.video.lib.share.data.Subscription;
import com.norlelor.video.lib.share.data.detail.DetailFacade;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

public class DetailBannerJob extends AlbumSubJob {

    private DetailFacade worker = new DetailFacade();

    public DetailBannerJob(AlbumInfo input, AlbumInfoCallback callback) {
        super("DetailBannerJob", input, callback);
    }

    @Override
    public void onRun(JobController task) {
        final AlbumInfo albumInfo = getData();
        if(albumInfo.getDetailBanner() != null) {

        }
        // no banner for the Taiwan build or for albums of pay type "1"
        if (AppCapabilityManager.getInstance().getVersionInfo().isOttTaiwanVersion() ||VIPType.checkVipType("1", albumInfo.getAlbum())) {
            notifyJobSuccess(task);
            notifyJobFinished(task);
            return;
        }

        // Only whether the cookie is null is logged, and its value is masked.
        String authCookie = ServiceManager.getAccountManager().getAuthCookie();
        if (LogUtils.mIsDebug) {
            LogUtils.d("DetailBannerJob", "DetailBannerJob: " +
                    ", cookie=" + (authCookie == null ? null : "***"));
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("DetailBannerJob", "DetailBannerJob: " +
                    ", chnid=" + albumInfo.getAlbum().chnId);
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("DetailBannerJob", "DetailBannerJob: " +
                    ", qpid=" + albumInfo.getAlbum().qpId);
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("DetailBannerJob", "DetailBannerJob: " +
                    ", isAlbumVip =" + albumInfo.isAlbumVip());
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("DetailBannerJob", "DetailBannerJob: " +
                    ", isAlbumSinglePay =" + albumInfo.isAlbumSinglePay());
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("DetailBannerJob", "DetailBannerJob: " +
                    ", isCoupon =" + albumInfo.getAlbum().isCoupon());
        }
        // Code "1" is the default when none of the checks below match. The order gives VIP
        // precedence over coupon and coupon over single pay, so an album that is both coupon and
        // single-pay gets "3".
        String payTypeNew="1";

        if(albumInfo.isAlbumVip()){
            payTypeNew="2";
        }else if(albumInfo.getAlbum().isCoupon()){
            payTypeNew="3";
        }else if(albumInfo.isAlbumSinglePay()){
            payTypeNew="4";
        }
        // only these channels are passed on to the banner request
        String chnId = "";
        // Example: chnId 6 is sent as "6", while chnId 5 leaves chnId as the empty string.
        if(albumInfo.getAlbum().chnId == 1 || albumInfo.getAlbum().chnId == 2 || albumInfo.getAlbum().chnId == 3 || albumInfo.getAlbum().chnId == 15||albumInfo.getAlbum().chnId==6 || albumInfo.getAlbum().chnId ==4){
            chnId =String.valueOf(albumInfo.getAlbum().chnId);
        }


        String appKey = "YOUR_APP_KEY";
        // Arguments go in as cookie, app key, channel, pay-type code and qpId. The callback
        // captures task so it can report completion from inside the callback.
        worker.fetchBannerShow(new Callback() {

            @Override
            public void onComplete(Object newvalue) {
                // The raw result is cast to BannerShowResult, and onError likewise casts its
                // argument to ApiException.
                handleBannerResult((BannerShowResult) newvalue);
            }

            @Override
            public void onError(Object e) {
                handleBannerError((ApiException) e);
            }

            @Override
            public void onSubscribe(Subscription subscription) {
            }

            // Copies only the first detail picture and URL into the entry; a result without data,
            // detail or url_1 leaves the banner unset.
            public void handleBannerResult(BannerShowResult newvalue) {
                if (newvalue == null || newvalue.data == null || newvalue.data.detail == null || newvalue.data.detail.url_1 == null) {
                    notifyJobSuccess(task);
                    notifyJobFinished(task);
                    return;
                }
                AlbumInfo.DetailBannerEntry entry = new AlbumInfo.DetailBannerEntry();
                // Fields are copied one by one from the response. pic_1 has no null check, so an
                // entry can carry a null picture.
                entry.code = newvalue.data.code;
                entry.type = newvalue.data.type;
                entry.validPeriod = newvalue.data.validPeriod;
                entry.detail_pic_1 = newvalue.data.detail.pic_1;
                entry.detail_detailUrl_type = newvalue.data.detail.url_1.type;
                entry.detail_detailUrl_url = newvalue.data.detail.url_1.url;

                // The banner is stored before success is reported, so anything that reacts to the
                // success notification can already read it from the AlbumInfo.
                albumInfo.setDetailBanner(entry);
                if(LogUtils.mIsDebug) LogUtils.d("DetailBannerJob","onSuccess : entry : " + entry);
                notifyJobSuccess(task);
                notifyJobFinished(task);
            }

            public void handleBannerError(final ApiException e) {
                // The error is logged only when debug logging is on and is otherwise ignored, and
                // the job still reports success.
                if(LogUtils.mIsDebug) LogUtils.d("DetailBannerJob","onException: code = " + e.getCode() + ", msg = " + e.getMessage());
                notifyJobSuccess(task);
                notifyJobFinished(task);
            }
        }, authCookie, appKey, chnId, payTypeNew, albumInfo.getAlbum().qpId);
    }
}
