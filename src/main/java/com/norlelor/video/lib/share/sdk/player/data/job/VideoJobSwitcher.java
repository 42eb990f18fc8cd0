/*
 * Picks one branch job for the video and runs it in place of any work of its own. Branches are
 * registered with addBranch, each a Matcher paired with a job; a null matcher sets the fallback
 * job instead. run tests the matchers in the order they were added against the video, takes the
 * first match, otherwise the fallback, and executes that job with the same cancellable. Linking
 * next jobs is refused, and this class never calls notifyJobSuccess or notifyJobFail itself.
 */
package com.norlelor.video.lib.share.sdk.player.data.job;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.sdk.util.task.Job;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.ArrayList;
import java.util.List;

public class VideoJobSwitcher extends BaseJob
{
    private static final String TAG = "Player/Lib/Data/VideoJobSwitcher";

    /**
     * Branches kept in insertion order, which decides the winner when several matchers accept the
     * same video.
     */
    private final List<JobEntry> jobs = new ArrayList<>();

    /**
     * Job for job switching.
     */
    public VideoJobSwitcher(IVideo video, JobCallback listener) {
        super(TAG, video, listener);
    }

    @Override
    public void run(final Cancellable cancellable) {
        BaseJob job = null;
        synchronized (jobs) {
            for (JobEntry entry : jobs) {
                // First match wins: if two matchers accept the same video, the branch added
                // earlier runs and the later one is never tried.
                if (entry.matcher.matches(getData())) {
                    job = entry.job;
                    break;
                }
            }

            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onRun() find job " + job);
            }

            // find default value.
            if (job == null) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "onRun() find null job " + job);
                }

                job = defaultJob;
            }
        }

        // If no matcher matched and no fallback was set, nothing runs.
        if (job != null) {
            job.execute(cancellable);
        }
    }

    private class JobEntry
    {
        Matcher matcher;
        BaseJob job;

        public JobEntry(Matcher matcher, BaseJob job) {
            this.matcher = matcher;
            this.job = job;
        }
    }

    public interface Matcher
    {
        /**
         * Match the given video.
         */
        boolean matches(IVideo data);
    }

    private BaseJob defaultJob;

    public synchronized void addBranch(Matcher matcher, BaseJob job) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "addBranch(" + matcher + ", " + job + ")");
        }

        // A null matcher sets the fallback; calling again with a null matcher replaces the earlier
        // fallback rather than adding a branch.
        if (matcher != null) {
            jobs.add(new JobEntry(matcher, job));
        } else {
            defaultJob = job;
        }
    }

    /**
     * Not supported; always throws.
     */
    @Override
    public void link(Job<IVideo>... jobs) {
        throw new UnsupportedOperationException("Don't link jobs for they will not be run.");
    }
}
