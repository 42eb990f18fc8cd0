/*
 * Keeps a record of boot-screen ad state and turns it into statistics pingbacks that explain why a
 * boot-screen ad could not be shown. A server-state code and the second it was recorded are stored
 * in the "cupid_private" shared preferences, while per-creative download states live in the
 * boot-screen table behind StorageManager. When no server data is available, onWithNoAdServerData
 * reads the stored state back and picks a pingback action from it. When a creative is missing,
 * onCreativeNotFound reads that creative's download state instead. Both attach the recorded
 * request time as an extra and hand the report to PingbackController, and initialize must run
 * before any other call because the collaborators start out null.
 */
package com.norvabex.ads.internal.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.norvabex.ads.internal.common.CupidContext;
import com.norvabex.ads.internal.common.Logger;
import com.norvabex.ads.internal.model.AdInfo;
import com.norvabex.ads.internal.net.PingbackConstants;
import com.norvabex.ads.internal.net.PingbackController;
import com.norvabex.ads.internal.persist.StorageManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

///////////////////////////////////////////////////////////////////
/**
 * Records boot-screen state and reports statistics pingbacks.
 */
public class StatisticsMonitor {
    /** Parameter name of server state. */
    private static final String AD_SERVER_STATE = "ad_server_stat";
    /** Parameter name of last response time. */
    private static final String REQ_SERVER_TIME = "req_server_time";

    /** Valid request period, it is a week. */
    private static final long VALID_PERIOD_SECONDS = 3600 * 24 * 7;

    /**
     * Set only by initialize; the preference methods skip their work while context is null, but
     * the storage and pingback calls dereference their fields without a check.
     */
    private Context context = null;
    private StorageManager storageManager = null;
    private PingbackController pingbackController = null;

    /** Initialize. */
    public void initialize(final Context context, StorageManager storageManager,
                           PingbackController pingbackController) {
        this.context = context;
        this.storageManager = storageManager;
        this.pingbackController = pingbackController;
    }

    /** Inserts boot-screen items into database. */
    public void insertBootScreenItems(List<ContentValues> bootScreenItems) {
        // Creating the table first lets a first run insert without a separate setup step, and
        // clearing it next makes the given list replace the stored items, so an empty list leaves
        // the table empty.
        storageManager.createBootScreenTable();
        storageManager.clearBootScreenItems();

        for (ContentValues ctvs : bootScreenItems) {
            storageManager.insertBootScreenItem(ctvs);
        }
    }

    /* Save server state to shared preference. */
    public void recordRequestAdServerState(int adServerState) {
        if (context != null) {
            Logger.d("recordRequestAdServerState(): adServerState: " + adServerState);

            SharedPreferences preferences
                    = context.getSharedPreferences("cupid_private", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(AD_SERVER_STATE, adServerState);
            // The time is stored in whole seconds so getAdServerState can compare its age directly
            // against VALID_PERIOD_SECONDS.
            editor.putLong(REQ_SERVER_TIME, System.currentTimeMillis() / 1000);

            // apply writes to disk asynchronously and exists from Gingerbread on, so older
            // platforms fall back to the blocking commit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    /** Gets the state of ad server. */
    private int getAdServerState() {
        // Returns the stored state, or 0 when nothing has been recorded or there is no context.
        int rtn = 0;
        if (context != null) {
            SharedPreferences preferences
                    = context.getSharedPreferences("cupid_private", Context.MODE_PRIVATE);
            rtn = preferences.getInt(AD_SERVER_STATE, 0);

            long reqServerTime = preferences.getLong(REQ_SERVER_TIME, 0);
            long past_seconds = System.currentTimeMillis() / 1000 - reqServerTime;
            // A stored time of 0 means no state was ever recorded, so it is never treated as
            // expired. Otherwise, with a week being 604800 seconds, a state recorded at second
            // 1000000 and read at second 1700000 is 700000 seconds old and is reported as 3
            // whatever was stored.
            if (0 != reqServerTime && past_seconds > VALID_PERIOD_SECONDS) {
                rtn = 3;
            }
        }

        return rtn;
    }

    /** Gets the time of the request response. */
    private long getReqServerTime() {
        long rtn = 0;
        if (context != null) {
            SharedPreferences preferences
                    = context.getSharedPreferences("cupid_private", Context.MODE_PRIVATE);
            rtn = preferences.getLong(REQ_SERVER_TIME, 0);
        }

        return rtn;
    }

    /** Updates boot-screen item to database. */
    public void updateBootScreenItem(String startTime, String imageUrl, int downloadState) {
        storageManager.updateBootScreenItem(startTime, imageUrl, downloadState);
    }

    /** What to do in the situation with no ad server data. */
    public void onWithNoAdServerData(CupidContext cupidContext) {
        int adServerState =  getAdServerState();
        long reqServerTime = getReqServerTime();
        Logger.d("onWithNoAdServerData(): adServerState: " + adServerState
                + ", reqServerTime: " + reqServerTime);

        Map<String, String> extras = new HashMap<String, String>();
        // The recorded time goes into the extras even when it is 0, so the report shows whether a
        // request time was ever saved.
        extras.put(PingbackConstants.REQ_SERVER_TIME, String.valueOf(reqServerTime));

        // PB2 is enabled on the context before any pingback is queued, and this happens even when
        // the state matches none of the branches below.
        if (cupidContext != null) {
            cupidContext.setEnablePB2(true);
        }

        // Each of the states 0, 2, 3, 4 and 5 maps to one boot-screen action; any other value,
        // such as 1, sends no pingback.
        if (adServerState == 0) {
            pingbackController.addStatisticsPingback(
                    PingbackConstants.ACT_BOOT_SCREEN_DEBUG_INFO_DELETED, null, cupidContext, extras);
        } else if (2 == adServerState) {
            pingbackController.addStatisticsPingback(
                    PingbackConstants.ACT_BOOT_SCREEN_REQ_SERVER_FAILED, null, cupidContext, extras);
        } else if (3 == adServerState) {
            pingbackController.addStatisticsPingback(
                    PingbackConstants.ACT_BOOT_SCREEN_OUT_OF_VALID_PERIOD, null, cupidContext, extras);
        } else if (4 == adServerState) {
            pingbackController.addStatisticsPingback(
                    PingbackConstants.ACT_BOOT_SCREEN_CHECK_REQ_FAILED, null, cupidContext, extras);
        } else if (5 == adServerState) {
            pingbackController.addStatisticsPingback(
                    PingbackConstants.ACT_BOOT_SCREEN_NOT_FIRST_SHOWING, null, cupidContext, extras);
        }
    }

    /** What to do when in boot-screen creative not found. */
    public void onCreativeNotFound(AdInfo adInfo, CupidContext cupidContext) {
        long reqServerTime = getReqServerTime();
        /* Put reqServerTime into impression pingback extra. */
        Map<String, String> extras = new HashMap<String, String>();
        extras.put(PingbackConstants.REQ_SERVER_TIME, String.valueOf(reqServerTime));

        // The order start time, turned into a string, is the key used to look up this creative's
        // boot-screen row.
        int startTime = adInfo.getOrderStartTime();
        Integer creativeState = storageManager
                .getBootScreenItem(String.valueOf(startTime))
                .getAsInteger("downloadState");
        Logger.d("onCreativeNotFound(): startTime: " + startTime
                + ", creativeState: " + creativeState);

        // A null download state means the row has no usable downloadState value and is reported
        // like a lost record. States 0 to 3 each map to one download outcome, and any other value
        // sends no pingback.
        if (creativeState == null) {
            pingbackController.addStatisticsPingback(
                    PingbackConstants.ACT_BOOT_SCREEN_DEBUG_INFO_DELETED,
                    adInfo, cupidContext, extras);
        } else if (creativeState == 0) {
            pingbackController.addStatisticsPingback(
                    PingbackConstants.ACT_BOOT_SCREEN_NOT_DOWNLOAD_YET,
                    adInfo, cupidContext, extras);
        } else if (1 == creativeState) {
            pingbackController.addStatisticsPingback(
                    PingbackConstants.ACT_BOOT_SCREEN_CREATIVE_DELETED,
                    adInfo, cupidContext, extras);
        } else if (2 == creativeState) {
            pingbackController.addStatisticsPingback(
                    PingbackConstants.ACT_BOOT_SCREEN_NET_NOT_ALLOWED,
                    adInfo, cupidContext, extras);
        } else if (3 == creativeState) {
            pingbackController.addStatisticsPingback(
                    PingbackConstants.ACT_BOOT_SCREEN_DOWNLOAD_FAILED,
                    adInfo, cupidContext, extras);
        }
    }
}
