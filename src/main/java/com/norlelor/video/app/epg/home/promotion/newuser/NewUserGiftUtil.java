/*
 * Static helpers over the private new_user_gift preferences, plus helpers that pick today's gift
 * and send its pingbacks. Writes use apply, so they reach disk asynchronously while readers in the
 * same process see the new value at once. The activity state and the gift time work together:
 * refreshGiftData sets state 5 back to 0 once the stored time has passed. For example, with the
 * gift time set to getTomorrowStartTime, state 5 is cleared on the first refresh after midnight.
 */
package com.norlelor.video.app.epg.home.promotion.newuser;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.app.epg.home.promotion.toolbar.GiftToolbarMessage;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * State of the new-user gift kept in preferences (first start, whether the user has the gift,
 * the activity state, the next fetch time) and the top bar message built from an activity.
 */
public class NewUserGiftUtil {
    private static final String PREFS = "new_user_gift";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isFirstStart(Context context) {
        // Defaults to true, so a device with no stored value counts as a first start.
        return prefs(context).getBoolean("first_start", true);
    }

    public static void setFirstStart(Context context, boolean first) {
        prefs(context).edit().putBoolean("first_start", first).apply();
    }

    public static boolean getNewUserGiftStatus(Context context) {
        return prefs(context).getBoolean("gift_status", false);
    }

    public static void setNewUserGiftStatus(Context context, boolean status) {
        prefs(context).edit().putBoolean("gift_status", status).apply();
    }

    /** 5 means the activity failed for this user and is not asked for again. */
    public static int getGiftActivityState(Context context) {
        return prefs(context).getInt("activity_state", 0);
    }

    public static void setGiftActivityState(Context context, int state) {
        prefs(context).edit().putInt("activity_state", state).apply();
    }

    public static void setGiftTime(Context context, long time) {
        prefs(context).edit().putLong("gift_time", time).apply();
    }

    public static long getGiftTime(Context context) {
        return prefs(context).getLong("gift_time", 0);
    }

    /** Midnight at the start of tomorrow, in milliseconds. */
    public static long getTomorrowStartTime() {
        Calendar c = Calendar.getInstance();
        // add rolls the month and year over as needed, e.g. 31 January becomes 1 February; the
        // time is in the device's default time zone.
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Once the next fetch time has come, the gift state is asked for again. */
    public static void refreshGiftData(Context context) {
        // With no stored time the default 0 is always past, so state 5 is cleared on the first
        // call; other states are never changed here.
        if (System.currentTimeMillis() >= getGiftTime(context) && getGiftActivityState(context) == 5) {
            setGiftActivityState(context, 0);
        }
    }

    /** The welcome animation of the top bar plays once. */
    public static boolean getWelcomeToolbarAnimator(Context context) {
        // Returns false on the first call, which also records the flag, and true on every later
        // call; despite its name it writes.
        boolean played = prefs(context).getBoolean("welcome_animator", false);
        if (!played) {
            prefs(context).edit().putBoolean("welcome_animator", true).apply();
        }
        return played;
    }

    /** Today's gift: the one of the current sign-in day, else the first gift. */
    public static GiftToolbarMessage buildGiftMessage(Context context, GiftActivityDetailResult result) {
        if (result == null) {
            // A null result gives no gift and state 0, which the pingback methods skip.
            return new GiftToolbarMessage(null, 0);
        }
        // giftList_1 is used when the list is null or no entry matches the current sign-in days.
        Gift today = result.giftList_1;
        if (result.giftList != null) {
            for (Gift g : result.giftList) {
                // E.g. currSignDays 3 picks the first gift whose signDays is 3; null entries are
                // skipped.
                if (g != null && g.signDays == result.currSignDays) {
                    today = g;
                    break;
                }
            }
        }
        // The state comes from today's gift, or from the result itself when no gift was found.
        return new GiftToolbarMessage(today, today != null ? today.status : result.status);
    }

    public static void reportGiftPingbacks(Context context, GiftToolbarMessage message) {
        // Always sends the gift_received block.
        sendGiftPingbacks(context, message, true);
    }

    public static void sendGiftPingbacks(Context context, GiftToolbarMessage message, boolean received) {
        // Nothing is sent without a gift, since the pingback needs its giftId.
        if (message == null || message.getGift() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("t", "21");
        params.put("block", received ? "gift_received" : "gift_show");
        params.put("r", String.valueOf(message.getGift().giftId));
        params.put("state", String.valueOf(message.getState()));
        PingBack.getInstance().postPingBackToLongYuan(params);
    }
}
