/*
 * Persists message and gift state as strings in GiftDao rows, each kind under its own integer
 * code: 1 gift detail, 2 point message, 4 dialog flag, 5 order and interval, 6 new-user timestamp,
 * 7 start-app stamp, 8 boolean flag, 9 personal message, 10 enter mode, 11 activity type, 12 free
 * ad days, 13 extra message. Saves insert when the row is empty and otherwise update, keep the old
 * value, or update only on a set value, depending on the kind. Fetches parse JSON or numbers and
 * fall back to a fixed default on absence or failure. The enter mode is also cached in a field,
 * read once from storage and then deleted, and can be pushed into PingBack on a background thread.
 */
package com.norlelor.video.lib.share.gift.db;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.result.RecMessageResult;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.ifimpl.imsg.model.MsgOrderIntervalModel;
import com.norlelor.video.lib.share.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

public class MsgProcessDaoHelper {
    private static final String TAG = "iMsg/ProcessDaoHelper";

    private static MsgProcessDaoHelper instance = null;

    private MsgProcessDaoHelper() {
    }

    public static MsgProcessDaoHelper getInstance() {
        if (instance == null) {
            synchronized (MsgProcessDaoHelper.class) {
                if (instance == null) {
                    instance = new MsgProcessDaoHelper();
                }
            }
        }

        return instance;
    }

    public void saveGiftActivityDetailResult(GiftActivityDetailResult result) {
        // Uses the application context, unlike the fetch methods, which take the caller's context.
        GiftDao dao = new GiftDao(AppRuntimeEnv.get().getApplicationContext());
        String data = dao.query(1);
        // Write-once: while row 1 holds data, a later result is only logged and discarded.
        if (StringUtils.isEmpty(data)) {
            dao.insert(1, JSON.toJSONString(result));
        } else {
            LogUtils.d(TAG, "saveGiftActivityDetailResult: gift message existing.");
        }
    }

    public GiftActivityDetailResult fetchGiftActivityDetailResult(Context context) {
        GiftActivityDetailResult detailResult = null;
        GiftDao dao = new GiftDao(context);
        String data = dao.query(1);
        if (!StringUtils.isEmpty(data)) {
            LogUtils.d(TAG, "fetchGiftActivityDetailResult： data -> " + data);
            try {
                // A parse failure leaves null, so callers get null both when nothing is stored and
                // when the stored JSON is unreadable.
                detailResult = JSON.parseObject(data, GiftActivityDetailResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return detailResult;
    }

    public void savePointMessage(String startTime, String endTime, String poster) {
        if (!StringUtils.isEmpty(startTime) && !StringUtils.isEmpty(endTime)) {
            LogUtils.d(TAG, "savePointMessage: startTime -> " + startTime + ", endTime -> " + endTime);
            long startTimeMillis = TimeUtils.parseDateTimeMillis(startTime);
            long endTimeMillis = TimeUtils.parseDateTimeMillis(endTime);
            // A negative parse result is treated as unusable and nothing is stored.
            if (startTimeMillis >= 0 && endTimeMillis >= 0) {
                JSONObject object = new JSONObject();
                // Times are kept as epoch-millisecond strings, so fetchPointMessage returns
                // milliseconds, not the original date-time text.
                object.put("startTime", String.valueOf(startTimeMillis));
                object.put("endTime", String.valueOf(endTimeMillis));
                object.put("poster", poster);

                GiftDao dao = new GiftDao(AppRuntimeEnv.get().getApplicationContext());
                String data = dao.query(2);
                // Unlike the gift detail, a newer point message replaces the stored one.
                if (StringUtils.isEmpty(data)) {
                    dao.insert(2, object.toJSONString());
                } else {
                    dao.update(2, object.toJSONString());
                }
            }
        } else {
            LogUtils.d(TAG, "savePointMessage: startTime or endTime is null.");
        }
    }

    public Map<String, String> fetchPointMessage(Context context) {
        Map<String, String> pointMsg = null;
        GiftDao dao = new GiftDao(context);
        String data = dao.query(2);
        if (!StringUtils.isEmpty(data)) {
            LogUtils.d(TAG, "fetchPointMessage： data -> " + data);
            try {
                // A missing key puts a null value in the map; any parse exception leaves the whole
                // map null.
                JSONObject object = JSON.parseObject(data);
                String startTime = object.getString("startTime");
                String endTime = object.getString("endTime");
                String poster = object.getString("poster");

                pointMsg = new HashMap<String, String>();
                pointMsg.put("startTime", startTime);
                pointMsg.put("endTime", endTime);
                pointMsg.put("poster", poster);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return pointMsg;
    }

    public void clearPointMessage(Context context) {
        GiftDao dao = new GiftDao(context);
        dao.delete(2);
    }

    public long getNewUserTimestamp(Context context) {
        // Same value as fetchNewUserTimestamp, including -1 when nothing is stored.
        return fetchNewUserTimestamp(context);
    }

    public boolean fetchMsgDialogPopFlag(Context context) {
        LogUtils.d(TAG, "fetchMsgDialogPopFlag： data -> " + "start ");
        // Defaults to true when row 4 is empty; stored text other than "true" (case-insensitive)
        // parses to false.
        boolean pop = true;
        GiftDao dao = new GiftDao(context);
        String data = dao.query(4);
        if (!StringUtils.isEmpty(data)) {
            LogUtils.d(TAG, "fetchMsgDialogPopFlag： data -> " + data);
            pop = Boolean.parseBoolean(data);
        }
        return pop;
    }

    public void saveMsgDialogPopFlag(Context context, boolean pop) {
        LogUtils.d(TAG, "saveMsgDialogPopFlag： data -> " + pop);
        GiftDao dao = new GiftDao(context);
        String data = dao.query(4);
        LogUtils.d(TAG, "saveMsgDialogPopFlag： data before -> " + data);
        if (StringUtils.isEmpty(data)) {
            LogUtils.d(TAG, "saveMsgDialogPopFlag： data insert -> " + pop);
            dao.insert(4, String.valueOf(pop));
        } else {
            LogUtils.d(TAG, "saveMsgDialogPopFlag： data update -> " + pop);
            dao.update(4, String.valueOf(pop));
        }
    }

    /**
     * Save the message order and interval json data.
     *
     * @param context context
     * @param msgOrder message order and interval json data
     */
    public void saveMsgOrderInterval(Context context, String msgOrder) {
        replaceData(context, 5, msgOrder);
    }

    /**
     * Get the order and interval of message.
     *
     * @param context context
     * @return the stored model, or a default model if none could be read.
     */
    public MsgOrderIntervalModel fetchMsgOrderInterval(Context context) {
        GiftDao dao = new GiftDao(context);
        String msgOrderIntervalJson = dao.query(5);

        MsgOrderIntervalModel orderIntervalModel = null;
        if (!StringUtils.isEmpty(msgOrderIntervalJson)) {
            LogUtils.d(TAG, "fetch message order and interval： data -> " + msgOrderIntervalJson);
            try {
                orderIntervalModel =
                    JSON.parseObject(msgOrderIntervalJson, MsgOrderIntervalModel.class);
            } catch (Exception e) {
                LogUtils.e(TAG, "Failed to get message order and interval", e);
            }
        }

        // Both an empty row and unparsable JSON fall back to createDefaultModel.
        if (orderIntervalModel == null) {
            orderIntervalModel = MsgOrderIntervalModel.createDefaultModel();
        }

        return orderIntervalModel;
    }

    /**
     * Inserts the data, or updates it if data of this type is already stored.
     *
     * @param context context
     * @param infoCode info code
     * @param data data
     */
    private void replaceData(Context context, int infoCode, String data) {
        GiftDao dao = new GiftDao(context);
        String dataTmp = dao.query(infoCode);
        // A row holding an empty string counts as absent and goes to insert.
        if (StringUtils.isEmpty(dataTmp)) {
            LogUtils.d(TAG, "replace: dataType -> " + infoCode + ", data insert -> " + data);
            dao.insert(infoCode, data);
        } else {
            LogUtils.d(TAG, "replace: dataType -> " + infoCode + ", data update -> " + data);
            dao.update(infoCode, data);
        }
    }

    public void saveNewUserTimestamp(Context context, long timestamp) {
        // Negative values are ignored, keeping -1 free as the "nothing stored" result of
        // fetchNewUserTimestamp.
        if (timestamp >= 0) {
            String timestampStr = String.valueOf(timestamp);
            replaceData(context, 6, timestampStr);
        }
    }

    /**
     * Fetch the new user timestamp.
     *
     * @param context context
     * @return the new user timestamp, or -1 if none is stored.
     */
    public long fetchNewUserTimestamp(Context context) {
        GiftDao dao = new GiftDao(context);
        String timestampStr = dao.query(6);
        long timestamp = -1;
        if (!TextUtils.isEmpty(timestampStr)) {
            LogUtils.d(TAG, "fetch new user timestamp： timestamp = " + timestampStr);
            // Text that does not parse also yields the -1 default.
            timestamp = StringUtils.parse(timestampStr, (long) -1);
        }

        return timestamp;
    }

    /**
     * Save the start app timestamp.
     *
     * @param context context
     * @param timestamp timestamp
     */
    public void saveStartAppStamp(Context context, long timestamp) {
        // Read only to log how long the write took.
        long currMillis = SystemClock.elapsedRealtime();
        if (timestamp >= 0) {
            replaceData(context, 7, String.valueOf(timestamp));
            Log.d(TAG, "saveStartAppStamp: costTime -> " + (SystemClock.elapsedRealtime() - currMillis));
        }
    }

    /**
     * Fetch the start app timestamp.
     *
     * @param context context
     * @return timestamp
     */
    public long fetchStartAppStamp(Context context) {
        GiftDao dao = new GiftDao(context);
        String timestampStr = dao.query(7);
        long timestamp = -1;
        if (!TextUtils.isEmpty(timestampStr)) {
            LogUtils.d(TAG, "fetch new user timestamp： timestamp = " + timestampStr);
            timestamp = StringUtils.parse(timestampStr, (long) -1);
        }

        return timestamp;
    }

    /**
     * Save the boolean flag.
     *
     * @param context context
     * @param flag flag
     */
    public void saveBooleanFlag(Context context, boolean flag) {
        replaceData(context, 8, String.valueOf(flag));
    }

    /**
     * Fetch the boolean flag.
     *
     * @param context context
     * @return flag
     */
    public boolean fetchBooleanFlag(Context context) {
        GiftDao dao = new GiftDao(context);
        String data = dao.query(8);
        // False when row 8 is empty.
        boolean flag = false;
        if (!StringUtils.isEmpty(data)) {
            flag = Boolean.parseBoolean(data);
        }

        return flag;
    }

    /**
     * Save the personal message result.
     *
     * @param context context
     * @param recMessageResult the personal message result
     */
    public void saveRecMessage(Context context, RecMessageResult recMessageResult) {
        String recMessageResultJson = JSON.toJSONString(recMessageResult);
        replaceData(context, 9, recMessageResultJson);
    }

    /**
     * Fetch the personal message result.
     *
     * @param context context
     * @return result
     */
    public RecMessageResult fetchRecMessage(Context context) {
        GiftDao dao = new GiftDao(context);
        String recMessageJson = dao.query(9);
        RecMessageResult result = null;
        if (!StringUtils.isEmpty(recMessageJson)) {
            try {
                result = JSON.parseObject(recMessageJson, RecMessageResult.class);
            } catch (Exception e) {
                LogUtils.e(TAG, "failed to get personal message", e);
            }
        }

        return result;
    }

    /**
     * Cache for fetchEnterMode, shared by all callers of the singleton; null means storage has not
     * been read since the last clear.
     */
    private String enterMode = null;

    /**
     * Save the enter mode.
     *
     * @param context context
     * @param enterMode enterMode
     */
    public void saveEnterMode(Context context, String enterMode) {
        // A null or empty mode deletes row 10 rather than storing an empty string.
        if (!StringUtils.isEmpty(enterMode)) {
            replaceData(context, 10, String.valueOf(enterMode));
        } else {
            GiftDao dao = new GiftDao(context);
            dao.delete(10);
        }
    }

    /**
     * Fetch the enter mode. The stored value is cached and then cleared from storage.
     *
     * @param context context
     * @return result
     */
    public String fetchEnterMode(Context context) {
        // Only a call with an empty cache reads storage, then deletes row 10 through
        // saveEnterMode(""). If row 10 held "push", the first call returns "push" and removes it,
        // later calls return the cached "push", and after clearEnterModeCache the next call reads
        // the now-deleted row. If query returns null, the cache stays null and the next call reads
        // again.
        if (enterMode == null) {
            GiftDao dao = new GiftDao(context);
            enterMode = dao.query(10);
            saveEnterMode(context, "");
        }

        return enterMode;
    }

    /**
     * Save the activity type.
     *
     * @param context context
     * @param activityType activity type
     */
    public void saveActivityType(Context context, int activityType) {
        GiftDao dao = new GiftDao(context);
        String data = dao.query(11);

        // The first stored type is kept; later only -1 overwrites it. With 3 stored, saving 5
        // leaves 3, while saving -1 stores -1.
        if (StringUtils.isEmpty(data)) {
            dao.insert(11, String.valueOf(activityType));
        } else {
            if (activityType == -1) {
                dao.update(11, String.valueOf(activityType));
            }

            LogUtils.d(TAG, "saveActivityType: activity type existing. " + data);
        }
    }

    /**
     * Fetch the activity type.
     *
     * @param context context
     * @return type
     */
    public int fetchActivityType(Context context) {
        GiftDao dao = new GiftDao(context);
        String data = dao.query(11);
        // -2 signals that nothing is stored, distinct from a stored -1.
        int type = -2;
        if (!StringUtils.isEmpty(data)) {
            type = StringUtils.parseInt(data);
        }

        return type;
    }

    /**
     * Save the free ad days.
     *
     * @param context context
     * @param days days
     */
    public void saveFreeAdDays(Context context, int days) {
        GiftDao dao = new GiftDao(context);
        String data = dao.query(12);
        // Write-once, like row 1: later values are only logged.
        if (StringUtils.isEmpty(data)) {
            dao.insert(12, String.valueOf(days));
        } else {
            LogUtils.d(TAG, "saveFreeAdDays: free ad days existing. " + data);
        }
    }

    /**
     * Fetch the free ad days.
     *
     * @param context context
     * @return free ad days
     */
    public int fetchFreeAdDays(Context context) {
        GiftDao dao = new GiftDao(context);
        String data = dao.query(12);
        // 0 when nothing is stored.
        int days = 0;
        if (!StringUtils.isEmpty(data)) {
            days = StringUtils.parseInt(data);
        }

        return days;
    }

    /**
     * Save the extra message.
     *
     * @param context context
     * @param msg extra message
     */
    public void saveExtraMessage(Context context, String msg) {
        replaceData(context, 13, msg);
    }

    /**
     * Fetch the extra message.
     *
     * @param context context
     * @return extra message
     */
    public String fetchExtraMessage(Context context) {
        GiftDao dao = new GiftDao(context);
        // Returns whatever query gives, with no default applied.
        return dao.query(13);
    }

    /**
     * Clear enter mode cache.
     */
    public void clearEnterModeCache() {
        enterMode = null;
    }

    /**
     * Sync pingback enter mode.
     *
     * @param context context
     */
    public void syncPingbackEnterMode(final Context context) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                PingBack.PingBackInitParams pingbackParams = PingBack.getInstance().getPingbackInitParams();
                String enterMode = fetchEnterMode(context);
                // PingBack is reinitialized only when a non-empty message mode differs from the
                // current one, so repeated syncs with the same mode do nothing.
                if (!StringUtils.isEmpty(enterMode)) {
                    LogUtils.d(TAG, "PingbackParams.enterMode = " + pingbackParams.enterMode +
                        ", msg enterMode = " + enterMode);
                    if (!pingbackParams.enterMode.equals(enterMode)) {
                        pingbackParams.enterMode = enterMode;
                        PingBack.getInstance().initialize(context, pingbackParams);
                    }
                }
            }
        });
    }

    /** Keeps how the app was entered (see saveEnterMode). */
    public void update(Context context, String enterMode) {
        // An empty or null mode deletes the stored value instead of saving it.
        saveEnterMode(context, enterMode);
    }

    public int getNewUserActivityType(Context context) {
        return fetchActivityType(context);
    }

    /** Forgets the cached enter mode when the app is left. */
    public void release() {
        // Only the in-memory cache is dropped; the stored row is left as it is.
        clearEnterModeCache();
    }
}
