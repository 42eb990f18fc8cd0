/*
 * Runs the sign-in flow. It calls the sign API, and only when that succeeds it calls the
 * activity-detail API, then merges both replies into a GiftActivityDetailResult for the caller's
 * callback. A failure of either call, or a callback that expects another result class, ends in
 * callback.onFailure(). The sign request carries a Unix time in seconds shifted by the shared
 * timeOffsetSeconds. When the "GiftDebug" secret check passes, a static timer advances that offset
 * by one day every two minutes, so daily sign-in progress can be stepped through quickly.
 */
package com.norlelor.video.lib.share.ifimpl.api;

import android.util.Log;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.ActivityDetailResult;
import com.norlelor.tvapi.tv3.result.SignResult;
import com.norlelor.tvapi.tv3.result.model.GiftInfo;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.api.IGiftApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 签到API提供者
 */
public class GiftApiProvider extends IGiftApi.Base implements IGiftApi {
    /**
     * Static and shared by every instance. It is read on each sign request and written from the
     * debug timer's thread, so an AtomicLong lets both threads use it without a lock.
     */
    public static AtomicLong timeOffsetSeconds = new AtomicLong(0); // 时间偏移量，单位秒
    /**
     * 24 × 60 × 60 seconds; this is the step the debug timer adds to the offset.
     */
    public static long secondsPerDay = 86400;

    @Override
    public void signAndGetActivityDetail(String cookie, String giftActivityId, String platForm,
            final AbstractGiftProvider callback) {

        // The detail request is issued only from inside this sign callback, so the two calls run
        // in sequence and a sign failure skips the detail call. The last argument is seconds plus
        // the offset: for example, 1000123 ms with two timer ticks gives 1000 + 172800 = 173800.
        ITVApi.signApi().callAsync(new IApiCallback<SignResult>() {
            @Override
            public void onSuccess(final SignResult signResult) {

                ITVApi.activityDetailApi().callAsync(new IApiCallback<ActivityDetailResult>() {
                    @Override
                    public void onSuccess(ActivityDetailResult result) {
                        handleActivityDetail(result);
                    }

                    private void handleActivityDetail(ActivityDetailResult result) {
                        // Compares class identity. A callback built with any other class, a
                        // subclass included, gets onFailure and the fetched detail is dropped.
                        if(callback.resultClass == GiftActivityDetailResult.class){
                            GiftActivityDetailResult giftResult = new GiftActivityDetailResult();
                            giftResult.code = result.code;
                            // With no sign result, status and currSignDays keep their default of
                            // 0.
                            if(signResult != null){
                                giftResult.status = signResult.status;
                                giftResult.currSignDays = signResult.currSignDays;
                                LogUtils.d("QGift/TVApiProvider", "currSignDays = "+giftResult.currSignDays);
                            }
                            List<Gift> list = new ArrayList<>();
                            // A null or empty server list still yields an empty list, not null.
                            // Only gifts whose type passes isGiftLegal are kept, so a gift of type
                            // 4 is dropped.
                            if (!ListUtils.isEmpty(result.giftList)) {
                                for (GiftInfo giftInfo : result.giftList) {
                                    Gift gift = convertGift(giftInfo);

                                    if (gift.isGiftLegal()){
                                        list.add(gift);
                                    }
                                }
                            }
                            // The single extra gift is converted without the legality filter, and
                            // the field stays null when the server omits it.
                            if (result.giftList_1 != null) {
                                giftResult.giftList_1 = convertGift(result.giftList_1);
                            }
                            giftResult.giftList = list;
                            callback.onSuccess(giftResult);
                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onException(ApiException e) {
                        LogUtils.w("QGift/TVApiProvider", "activityDetailApi fail, ", e.getException());
                        callback.onFailure();
                    }
                }, ServiceManager.getAccountManager().getAuthCookie(), giftActivityId, platForm);

            }

            @Override
            public void onException(ApiException e) {
                LogUtils.w("QGift/TVApiProvider", "signApi fail, ", e.getException());
                callback.onFailure();
            }
        }, ServiceManager.getAccountManager().getUserId(), ServiceManager.getAccountManager().getAuthCookie(),
            cookie, giftActivityId, platForm,
            String.valueOf(System.currentTimeMillis() / 1000 + timeOffsetSeconds.get()));
    }

    /**
     * Copies GiftInfo into Gift field by field. The field references are copied as they are.
     * isLotteryDraw is not set here, so it keeps its default of false.
     */
    private Gift convertGift(GiftInfo giftInfo) {
        Gift gift = new Gift();
        gift.giftId = giftInfo.giftId;
        gift.giftType = giftInfo.giftType;
        gift.signDays = giftInfo.signDays;
        gift.status = giftInfo.status;
        gift.copyWriting = giftInfo.copyWriting;
        gift.exitPic = giftInfo.exitPic;
        gift.promptPic = giftInfo.promptPic;
        gift.exitPicNew = giftInfo.exitPicNew;
        gift.tomorrowPic = giftInfo.tomorrowPic;
        gift.giftKind = giftInfo.giftKind;
        gift.giftRule = giftInfo.giftRule;
        gift.giftRuleMin = giftInfo.giftRuleMin;
        gift.giftRuleMax = giftInfo.giftRuleMax;
        gift.localGiftId = giftInfo.localGiftId;
        gift.raffleCode = giftInfo.raffleCode;
        gift.succPic = giftInfo.succPic;
        gift.showPic = giftInfo.showPic;
        gift.exitDialogPic = giftInfo.exitDialogPic;
        gift.giftTips = giftInfo.giftTips;
        gift.giftPropagatePic1 = giftInfo.giftPropagatePic1;
        gift.giftPropagatePic2 = giftInfo.giftPropagatePic2;
        gift.giftPropagateDesc = giftInfo.giftPropagateDesc;
        return gift;
    }

    static { // Fake for debug
        // The static block runs once, when the class is first initialised. The timer first fires
        // two minutes later and then every two minutes, adding one day per tick.
        if (SecretManager.getInstance().checkSecret("GiftDebug")) { // 如果是调试模式，每隔2分钟把日期+1天
            java.util.Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    long offset = timeOffsetSeconds.get();
                    Log.i("QGift/TVApiProvider", "Timer:" + offset);
                    // Stops the timer while at least two days of headroom remain below
                    // Long.MAX_VALUE, so getAndAdd can never wrap the offset to a negative value.
                    if (offset > Long.MAX_VALUE - secondsPerDay * 2) { // 时间太长了，中止timer
                        timer.cancel();
                    } else {
                        timeOffsetSeconds.getAndAdd(secondsPerDay); // 时间推进
                    }
                }
            }, 2 * 60 * 1000, 2 * 60 * 1000);
        }
    }
}
