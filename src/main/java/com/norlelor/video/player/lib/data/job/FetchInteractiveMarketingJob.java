/*
 * Requests a marketing banner for the current video and stores its text and link on the video.
 * onRun gathers the request inputs on a background thread: the cookie as uid, the channel id only
 * for a fixed set of channels, a type string derived from the album's VipInfo flags, the qpId, and
 * a code chosen by the job's type. BannerCallback builds an InteractiveMarketingData from the
 * response and stores it as regular or ad data, again depending on the job type. Success is
 * reported after the synchronous call returns, whether or not a banner arrived.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.tvapi.tv2.model.VipInfo;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.BannerShowResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.job.ApiJob;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.InteractiveMarketingData;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;

public class FetchInteractiveMarketingJob extends ApiJob<IVideo> {
    private PlayerConfig2 playerInfo;
    /**
     * Selects both the request code and where the result is stored. A value of 1 uses the regular
     * slot and 2 uses the ad slot; any other value sends an empty code and stores nothing.
     */
    private int type;
    private String codeForType1;
    private String codeForType2;

    private class BannerCallback implements IApiCallback<BannerShowResult> {
        private BannerCallback() {
        }

        @Override
        public void onSuccess(BannerShowResult result) {
            handleBannerResult(result);
        }

        @Override
        public void onException(ApiException e) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/FetchInteractiveMarketingJob", "onException() e:" + e);
            }
        }

        /**
         * Reads txt_1 and url_1.url from the response detail, and also tags the data with the job
         * type.
         */
        public void handleBannerResult(BannerShowResult result) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/FetchInteractiveMarketingJob", "onSuccess()" + result + ", mType:" + FetchInteractiveMarketingJob.this.type);
            }
            if (result != null) {
                InteractiveMarketingData interactiveData = new InteractiveMarketingData();
                interactiveData.setText(result.data.detail.txt_1);
                interactiveData.setUrl(result.data.detail.url_1.url);
                interactiveData.setType(FetchInteractiveMarketingJob.this.type);
                if (1 == FetchInteractiveMarketingJob.this.type) {
                    FetchInteractiveMarketingJob.this.getData().setInteractiveMarketingData(interactiveData);
                } else if (2 == FetchInteractiveMarketingJob.this.type) {
                    FetchInteractiveMarketingJob.this.getData().setInteractiveMarketingDataForAd(interactiveData);
                }
            }
        }
    }

    public FetchInteractiveMarketingJob(IVideo video, JobCallback callback, PlayerConfig2 playerInfo, int type) {
        super("Player/Lib/Data/FetchInteractiveMarketingJob", video, callback);
        // Fixed request codes, one per job type; onRun chooses between them.
        this.codeForType1 = "b1aecfc23b4db5d8";
        this.codeForType2 = "a6dc0c5b5126f588";

        this.playerInfo = playerInfo;
        this.type = type;
    }

    @Override
    public String getTvId() {
        return getData().getTvId();
    }

    @Override
    public String getJobTag() {
        return "FetchInteractiveMarketingJob";
    }

    @Override
    public void onRun(final Cancellable cancellable) {
        final IVideo media = getData();
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/FetchInteractiveMarketingJob", "onRun");
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String uid = "";
                String channelId = "";
                // This local type is the VIP category string sent to the API. It shadows the int
                // type field, which the code below reaches through the outer-class qualifier.
                String type = "";
                String mCode = "";
                if (FetchInteractiveMarketingJob.this.playerInfo != null) {
                    // A null cookie is passed on as null, not as an empty string.
                    uid = FetchInteractiveMarketingJob.this.playerInfo.getCookie();
                }
                int chlID = media.getChannelId();
                // Only channels 1, 2, 3, 4, 6 and 15 are sent; any other channel id leaves the
                // parameter empty.
                if (chlID == 1 || chlID == 2 || chlID == 4 || chlID == 6 || chlID == 15 || chlID == 3) {
                    channelId = String.valueOf(chlID);
                }
                VipInfo vipInfo = media.getAlbum().vipInfo;
                // Flags are checked in priority order: VIP or package gives "2", else coupon gives
                // "3", else TVOD gives "4", else "1". For example, an episode with both epIsVip
                // and epIsCoupon set to 1 gets "2". Without VipInfo the type stays empty.
                if (vipInfo != null) {
                    if (vipInfo.epIsVip == 1 || vipInfo.epIsPkg == 1) {
                        type = "2";
                    } else if (vipInfo.epIsCoupon == 1) {
                        type = "3";
                    } else if (vipInfo.epIsTvod == 1) {
                        type = "4";
                    } else {
                        type = "1";
                    }
                }
                String qpid = media.getAlbum().qpId;
                if (FetchInteractiveMarketingJob.this.type == 1) {
                    mCode = FetchInteractiveMarketingJob.this.codeForType1;
                } else if (FetchInteractiveMarketingJob.this.type == 2) {
                    mCode = FetchInteractiveMarketingJob.this.codeForType2;
                }
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/Lib/Data/FetchInteractiveMarketingJob", "onRun cookie:" + (uid == null ? "null" : "***") + ", chnid:" + channelId + ", qpid:" + qpid + ", type:" + type + ", mCode:" + mCode);
                }
                ITVApi.bannerShowApi().callSync(new BannerCallback(), uid, mCode, channelId, type, qpid);
                // Runs after callSync returns. Failures are only logged in BannerCallback, and the
                // job still reports success.
                FetchInteractiveMarketingJob.this.notifyJobSuccess(cancellable);
            }
        });
    }
}
