/*
 * Builds FreeAdEvent objects and posts them as sticky events on the default EventBus, so a
 * subscriber that registers later still gets the latest one. EventBus keeps sticky events per
 * class, so each post replaces the previously kept FreeAdEvent. Only the show-first-day post also
 * sends a pingback describing the free-ad totals.
 */
package com.norlelor.video.app.epg.home.newuser.freead;

import com.norlelor.video.lib.framework.core.utils.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

public class FreeAdEventSender {
    public static void postShowFirstDayEvent() {
        FreeAdEvent freeAdEvent = new FreeAdEvent();
        freeAdEvent.setType(1);
        freeAdEvent.setEnableShowDialog(true);
        EventBus.getDefault().postSticky(freeAdEvent);
        logFreeAdTotals();
    }

    public static void postHideFirstDayEvent() {
        FreeAdEvent freeAdEvent = new FreeAdEvent();
        freeAdEvent.setType(1);
        freeAdEvent.setEnableShowDialog(false);
        // Same type as the show event but with dialogs disabled, so the presenter only updates the
        // badge.
        EventBus.getDefault().postSticky(freeAdEvent);
    }

    public static void postShowExceedEvent() {
        FreeAdEvent freeAdEvent = new FreeAdEvent();
        freeAdEvent.setType(2);
        freeAdEvent.setEnableShowDialog(true);
        EventBus.getDefault().postSticky(freeAdEvent);
    }

    public static void postHideExceedEvent() {
        FreeAdEvent freeAdEvent = new FreeAdEvent();
        freeAdEvent.setType(4);
        freeAdEvent.setEnableShowDialog(false);
        EventBus.getDefault().postSticky(freeAdEvent);
    }

    private static void logFreeAdTotals() {
        // Worked example: with 7 total days and cycle index 1, the day is 2 and the remaining days
        // are 6, so the text begins free_ad_total_7_currDay_2_freeAdDays_6currTime_ followed by
        // the server time.
        String giftPingBack = "free_ad_total_" + FreeAdManager.getInstance().getFreeAdDays() + "_currDay_" + FreeAdManager.getInstance().getCurrentDay() + "_freeAdDays_" + FreeAdManager.getInstance().getRemainingDays() + "currTime_" + DeviceUtils.getServerTimeMillis();
        FreeAdPingBack.forwardGiftPingBack(giftPingBack);
    }
}
