/*
 * A no-op job that reports success as soon as it runs, without touching the AlbumInfo or calling
 * notifyJobFinished.
 */
package com.norlelor.video.app.player.albumdetail.data.job;

import com.norlelor.video.app.player.albumdetail.data.AlbumInfo;
import com.norlelor.video.app.player.albumdetail.data.AlbumInfoCallback;
import com.norlelor.video.lib.framework.core.job.JobController;

public class EmptyJob extends AlbumJob {
    public EmptyJob(AlbumInfo input, AlbumInfoCallback callback) {
        super("Albumdetail/EmptyJob", input, callback);
    }

    @Override
    public void onRun(JobController task) {
        notifyJobSuccess(task);
    }
}
