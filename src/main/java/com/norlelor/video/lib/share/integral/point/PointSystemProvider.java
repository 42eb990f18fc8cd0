/*
 * Completes point tasks against the server and tracks the points earned in memory. Each request
 * names a channel code ("login", "sign" or "watch"). completeTask checks the config flag and the
 * login, finds the matching configured task, and calls the task-complete API asynchronously. On
 * success the points are added to a running total that queryPoints reports, while any failed check
 * or API error ends in onFailure. The singleton keeps this state for the whole process, and no
 * method here resets it.
 */
package com.norlelor.video.lib.share.integral.point;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.PointTaskCompleteResult;
import com.norlelor.tvapi.tv3.result.model.PointTask;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's points: the point tasks of the build's config ("point_tasks", a JSON list of
 * {id, channelCode, point}), completed with the server for a logged-in user; the points earned
 * so far are kept for the pages that show them.
 */
public class PointSystemProvider {
    private static final String TAG = "PointSystemProvider";
    private static final PointSystemProvider sInstance = new PointSystemProvider();
    /**
     * Points of the most recent successful completion; written from the API callback and volatile
     * so that other threads' queries see the new value.
     */
    private volatile int mLastPoint;
    /**
     * Running sum of the points from all successful completions since the provider was created;
     * starts at 0.
     */
    private volatile int mTotal;

    public static PointSystemProvider getInstance() {
        return sInstance;
    }

    /** Points are earned when the build has them and a user is logged in. */
    public boolean isPointEnabled() {
        // Both must hold: the config value must be exactly "true" (any other value, including
        // null, disables points), and the account must be logged in.
        return "true".equals(AppCapabilityManager.getInstance().getConfig().getConfig("point_enabled"))
                && ServiceManager.getAccountManager().isLogin();
    }

    public List<PointTask> getPointTasks() {
        String json = AppCapabilityManager.getInstance().getConfig().getConfig("point_tasks");
        try {
            // Malformed JSON throws a RuntimeException, which is logged, and a null parse result
            // becomes an empty list, so callers always get a list.
            List<PointTask> tasks = JSON.parseArray(json, PointTask.class);
            return tasks == null ? new ArrayList<PointTask>() : tasks;
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "bad point tasks: ", json);
            return new ArrayList<PointTask>();
        }
    }

    /** Told once the point tasks are known: they come from the build's config, so at once. */
    public void addPointCallback(PointCallback callback) {
        if (callback != null) {
            // Reports synchronously: type 0, flag1 true, points 0, and the value is the number of
            // configured tasks, for example 3 for a three-entry config.
            callback.onSuccess(0, true, false, 0, getPointTasks().size());
        }
    }

    /** fromStart: asked as the app starts (true) or right after a login (false); both ask the same. */
    public void requestLoginPoint(PointCallback callback, boolean fromStart) {
        // fromStart is unused; requestLoginTask below sends the same "login" completion.
        completeTask("login", callback);
    }

    public void requestLoginTask(PointCallback callback, boolean fromStart) {
        completeTask("login", callback);
    }

    public void requestSignPoint(PointCallback callback) {
        completeTask("sign", callback);
    }

    /**
     * With a null callback, a success still updates the totals but no one is told.
     */
    public void startWatchVideoTask() {
        completeTask("watch", null);
    }

    /** The points of the last task and the total earned, or nothing earned yet. */
    public void queryPoints(PointCallback callback) {
        // Reads only the in-memory state, with no server call; flag1 says whether anything was
        // earned. After completions of 10 and then 5, this reports point 5 and value 15. Unlike
        // the request methods, callback is not null-checked here.
        callback.onSuccess(0, mTotal > 0, false, mLastPoint, mTotal);
    }

    public void queryPoint(PointCallback callback, boolean fromStart) {
        queryPoints(callback);
    }

    /**
     * Another alias of queryPoints, like queryPoint above; fromStart is unused.
     */
    public void askPoint(PointCallback callback, boolean fromStart) {
        queryPoints(callback);
    }

    private void completeTask(String channelCode, final PointCallback callback) {
        // Checked before the task lookup, so a disabled build or a logged-out user fails without
        // any network call.
        if (!isPointEnabled()) {
            fail(callback);
            return;
        }
        PointTask found = null;
        // There is no break, so if several tasks share a channel code, the last one in the list
        // wins.
        for (PointTask task : getPointTasks()) {
            if (channelCode.equals(task.channelCode)) {
                found = task;
            }
        }
        // A channel code absent from the config fails the same way as a disabled point system.
        if (found == null) {
            fail(callback);
            return;
        }
        // Copied into a final local so the anonymous callback can capture it.
        final PointTask task = found;
        // The arguments after the callback are the task id as text, then the account's uid and
        // auth cookie, read at call time.
        ITVApi.pointTaskCompletApi().callAsync(new IApiCallback<PointTaskCompleteResult>() {
            @Override
            public void onSuccess(PointTaskCompleteResult result) {
                // Both fields are updated before tell, so the reported value already includes this
                // completion: a total of 10 plus a 5-point result reports point 5 and value 15.
                mLastPoint = result.point;
                mTotal += result.point;
                tell(callback, task.id, true, result.point);
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.w(TAG, "task ", task.channelCode, " not completed: ", e.getCode());
                fail(callback);
            }
        }, String.valueOf(task.id), ServiceManager.getAccountManager().getUid(),
                ServiceManager.getAccountManager().getAuthCookie());
    }

    private void tell(PointCallback callback, int taskId, boolean success, int point) {
        if (callback != null) {
            // The success flag fills both booleans, the task id goes in the type slot and the
            // running total in value.
            callback.onSuccess(taskId, success, success, point, mTotal);
        }
    }

    private void fail(PointCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }
}
