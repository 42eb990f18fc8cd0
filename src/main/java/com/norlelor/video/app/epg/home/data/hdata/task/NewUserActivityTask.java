/*
 * Picks which new-user activity to surface from a stored activity type: type 1 posts a free-ad
 * first-day show event, type 2 runs the new-user gift flow, and any other value posts the matching
 * hide event. The event "new_user_activity_finish" is then posted on the app event bus. The gift
 * flow checks whether this is a new user's first start and consumes that flag. It then asks the
 * gift executor for activity details. Its success callbacks record sign state, persist the result
 * and post a gift message, while failure or disabled paths fall back to a gift error event.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import android.content.Context;

import com.norlelor.video.app.epg.home.newuser.freead.FreeAdEventSender;
import com.norlelor.video.app.epg.home.newuser.gift.GiftPingbackUtils;
import com.norlelor.video.app.epg.home.newuser.gift.prefs.GiftPrefs;
import com.norlelor.video.app.epg.home.promotion.executor.GiftExecutor;
import com.norlelor.video.app.epg.home.promotion.newuser.NewUserGiftUtil;
import com.norlelor.video.lib.framework.core.cache.DynamicCache;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.AppEventBus;
import com.norlelor.video.lib.share.common.widget.actionbar.helper.ActionBarHelper;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.gift.db.MsgProcessDaoHelper;
import com.norlelor.video.lib.share.ifimpl.api.AbstractGiftProvider;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.utils.DebugFlags;

import java.util.List;

public class NewUserActivityTask extends BaseTask {

    /**
     * 处理新用户活动弹窗
     */
    @Override
    public void invoke() {
        final Context context = AppRuntimeEnv.get().getApplicationContext();

        // Only 1 and 2 have dedicated branches, so 0 or any unexpected value from the stored type
        // ends up in showFreeAdPage.
        int activityType = MsgProcessDaoHelper.getInstance().getNewUserActivityType(context);
        LogUtils.d("newUser/freeAd/QGift/NewUserActivityTask", "invoke, activityType -> " + activityType);

        if (activityType == 1) {
            showFreeAdPopup();
        } else if (activityType == 2) {
            runNewUserGiftTask();
        } else{
            showFreeAdPage();
        }
        // Posted after whichever branch ran, including the gift branch right after it hands its
        // request to GiftExecutor.
        AppEventBus.getInstance().postEvent("new_user_activity_finish");
    }

    private void showFreeAdPage() {
        FreeAdEventSender.postHideFirstDayEvent();
    }

    private void showFreeAdPopup() {
        FreeAdEventSender.postShowFirstDayEvent();
    }

    /**
     * 处理新手礼包
     */
    private void runNewUserGiftTask() {
        final Context context = AppRuntimeEnv.get().getApplicationContext();

        // Both conditions must hold, and the first-start flag is cleared straight away, so only
        // one invocation per install sees true: a second launch takes the branch at 106.
        final boolean isNewUserFirstStart = AppCapabilityManager.getInstance().getUserState().isNewUser() && NewUserGiftUtil.isFirstStart(context);

        if (isNewUserFirstStart) {
            NewUserGiftUtil.setFirstStart(context, false);
        }
        // The dynamic result is null-checked before newUserGift is read, so a missing dynamic
        // config counts as the gift switch being off.
        boolean isUserGiftOpen = ServiceManager.getDynamicProvider().getDynamicResult() != null
                && ServiceManager.getDynamicProvider().getDynamicResult().newUserGift();
        LogUtils.d("newUser/freeAd/QGift/NewUserActivityTask", "is new user : " + isNewUserFirstStart + ",open user gift in dynamic : " + isUserGiftOpen + ",is debug : " + DebugFlags.giftDebugEnabled);
        //发送阶段,新用户首启/是否显示新手礼包/dynamic开关
        GiftPingbackUtils.sendRcvMsgPingback("gift_task_newUser_" + isNewUserFirstStart + "_showNewUserGift_" + AppCapabilityManager.getInstance().getFeatureConfig().isShowNewUserGift() + "_DynamicGift_" + DynamicCache.get().getBoolean("newUserGift", false));
        if (isNewUserFirstStart) {
            LogUtils.d("newUser/freeAd/QGift/NewUserActivityTask", "is open new user gift in dynamic " + isUserGiftOpen);
            if (isUserGiftOpen) {
                // Always true inside this branch, so the posted gift message is marked as coming
                // from a first start.
                final boolean finaNew = isNewUserFirstStart;
                GiftExecutor.fetchGiftActivity(new AbstractGiftProvider<GiftActivityDetailResult>(GiftActivityDetailResult.class) {

                    @Override
                    public void onSuccess(GiftActivityDetailResult dataTmp) {
                        LogUtils.i("newUser/freeAd/QGift/NewUserActivityTask", "activityDetailRequest->" + dataTmp);
                        updateSignGiftState(dataTmp);
                        // Marks that the first-start fetch succeeded; later launches refetch only
                        // when this is true (see 109).
                        NewUserGiftUtil.setNewUserGiftStatus(context, true);
                        saveGiftActivityDetail(dataTmp, context);
                        MsgProcessDaoHelper.getInstance().saveGiftActivityDetailResult(dataTmp);
                        // The next gift time is pushed to the start of tomorrow after every
                        // successful fetch.
                        NewUserGiftUtil.setGiftTime(context, NewUserGiftUtil.getTomorrowStartTime());
                        GiftExecutor.postGiftMessage(dataTmp, finaNew);
                        GiftPingbackUtils.sendRcvMsgPingback("gift_task_success_" + dataTmp.currSignDays);
                    }

                    @Override
                    public void onFailure() {
                        LogUtils.i("newUser/freeAd/QGift/NewUserActivityTask", "activityDetailRequest failed");
                        // State 5 records the failed first fetch, and the check at 109 then stops
                        // every later launch from fetching again.
                        NewUserGiftUtil.setGiftActivityState(context, 5);
                        showGiftFallback();
                        GiftPingbackUtils.sendRcvMsgPingback("gift_task_fail");
                    }
                });

            } else {
                // With the switch off on first start the status is stored as false, which sends
                // every later launch to the fallback at 129.
                NewUserGiftUtil.setNewUserGiftStatus(context, false);
                showGiftFallback();
            }
        } else {

            final int signGiftState = NewUserGiftUtil.getGiftActivityState(context);
            LogUtils.i("newUser/freeAd/QGift/NewUserActivityTask", "not New " + signGiftState);
            LogUtils.i("newUser/freeAd/QGift/NewUserActivityTask", "getNewUserGiftStatus(context)" + NewUserGiftUtil.getNewUserGiftStatus(context));
            // Refetch requires both an earlier successful first-start fetch and no recorded
            // failure state 5.
            if (NewUserGiftUtil.getNewUserGiftStatus(context) && signGiftState != 5) {
                // Always false here, so the message is posted as a returning user's.
                final boolean finaNew1 = isNewUserFirstStart;
                GiftExecutor.fetchGiftActivity(new AbstractGiftProvider<GiftActivityDetailResult>(GiftActivityDetailResult.class) {

                    @Override
                    public void onSuccess(GiftActivityDetailResult dataTmp) {
                        updateSignGiftState(dataTmp);
                        saveGiftActivityDetail(dataTmp, context);
                        MsgProcessDaoHelper.getInstance().saveGiftActivityDetailResult(dataTmp);
                        NewUserGiftUtil.setGiftTime(context, NewUserGiftUtil.getTomorrowStartTime());
                        GiftExecutor.postGiftMessage(dataTmp, finaNew1);
                    }

                    @Override
                    public void onFailure() {
                        LogUtils.i("newUser/freeAd/QGift/NewUserActivityTask", "unNew onFailed=> ");
                        showGiftFallback();
                    }
                });
            } else {
                showGiftFallback();
            }
        }
    }


    /**
     * Nothing happens when a single task finishes.
     */
    @Override
    public void onOneTaskFinished() {

    }

    private void saveGiftActivityDetail(GiftActivityDetailResult detailResult, Context context) {
        // Builds the gift message from the fetched details and reports its pingbacks; nothing else
        // is stored here.
        NewUserGiftUtil.reportGiftPingbacks(context, NewUserGiftUtil.buildGiftMessage(context, detailResult));
    }

    /**
     * 显示降级页面
     */
    private void showGiftFallback() {
        // When the action-bar gift entry is disabled the fallback does nothing at all.
        if (ActionBarHelper.isGiftEnabled()) {
            GiftExecutor.postGiftError();
        }
    }

    /**
     * Sets the tomorrow-has-gift flag when any gift needs 2 sign days and has status 1 or 2,
     * stopping at the first match; e.g. [{signDays 1, status 1}, {signDays 2, status 2}] sets it
     * on the second entry. The flag is never set back to false here.
     */
    private void updateSignGiftState(GiftActivityDetailResult detailResult) {
        List<Gift> gifts = detailResult.giftList;
        // An empty gift list leaves the stored flag untouched.
        if (!ListUtils.isEmpty(gifts)) {
            for (Gift gift : gifts) {
                if (gift.signDays == 2) {
                    if (gift.status == 1 || gift.status == 2) {
                        GiftPrefs.setTomorrowHasGift(true);
                        break;
                    }
                }
            }
        }
    }
}
