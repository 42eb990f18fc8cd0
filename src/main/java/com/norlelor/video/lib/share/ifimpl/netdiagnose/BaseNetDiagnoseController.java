/*
 * Runs network-diagnosis jobs one at a time on a single-thread executor named NetDiagnoseRunner. A
 * caller passes a job to addJob, which creates a ContextJobRunner from the stored context on first
 * use and hands runner and job to the JobHandler; the handler queues job.execute(runner) on the
 * executor. Subclasses read the shared NetDiagnoseInfo through currentInfo, and release stops the
 * runner.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose;

import android.content.Context;

import com.norlelor.video.lib.framework.core.job.ContextJobRunner;
import com.norlelor.video.lib.framework.core.job.Job;
import com.norlelor.video.lib.framework.core.job.JobHandler;
import com.norlelor.video.lib.framework.core.job.JobRunner;
import com.norlelor.video.lib.framework.core.utils.NameExecutors;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.job.NetDiagnoseJob;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

import java.util.concurrent.ExecutorService;

public class BaseNetDiagnoseController {
    private Context context;
    private NetDiagnoseInfo info;
    private ExecutorService executor = NameExecutors.newSingleThreadExecutor("NetDiagnoseRunner");
    /**
     * Submits rather than runs, so execute happens on the executor thread and not on the caller's;
     * a null job still becomes a queued task, which does nothing.
     */
    private JobHandler<NetDiagnoseInfo> listener = new JobHandler<NetDiagnoseInfo>() {
        @Override
        public void handle(final JobRunner task, final Job<NetDiagnoseInfo> jobBase) {
            BaseNetDiagnoseController.this.executor.submit(new Runnable() {
                @Override
                public void run() {
                    if (jobBase != null) {
                        jobBase.execute(task);
                    }
                }
            });
        }
    };
    private JobRunner runner;

    public BaseNetDiagnoseController(Context context, NetDiagnoseInfo sharedInfo) {
        this.context = context;
        this.info = sharedInfo;
    }

    public void addJob(NetDiagnoseJob job) {
        if (this.runner == null) {
            this.runner = new ContextJobRunner(this.context);
        }
        this.listener.handle(this.runner, job);
    }

    protected NetDiagnoseInfo currentInfo() {
        return this.info;
    }

    /**
     * Does nothing if addJob was never called, since the runner is only created there.
     */
    public void release() {
        if (this.runner != null) {
            this.runner.stop();
        }
    }
}
