/*
 * Base of every diagnosis step: it holds the shared NetDiagnoseInfo as the job data, plus the sync
 * and enabled flags. The generic run entry checks the enabled flag first, then passes control to
 * the controller-typed onRun that subclasses override. An executor that is not a JobController
 * gets no test and no notification.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.job;

import com.norlelor.video.lib.framework.core.job.Job;
import com.norlelor.video.lib.framework.core.job.JobController;
import com.norlelor.video.lib.framework.core.job.JobExecutor;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

/**
 * One test of a network diagnosis; its findings go into the shared NetDiagnoseInfo. A disabled
 * job reports done without testing. The next jobs run when it succeeds.
 */
public class NetDiagnoseJob extends Job<NetDiagnoseInfo> {
    protected volatile boolean done;
    protected volatile boolean subTaskDone;
    private volatile boolean sync = true;
    private volatile boolean enabled = true;

    public NetDiagnoseJob(NetDiagnoseInfo info) {
        super(info);
    }

    public NetDiagnoseJob(NetDiagnoseInfo info, NetDiagnoseTask listener) {
        super(null, info, listener);
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public boolean isSync() {
        return sync;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setNextJobs(NetDiagnoseJob[] jobs) {
        link(jobs);
    }

    public NetDiagnoseInfo getDiagnoseInfo() {
        return getData();
    }

    @Override
    public void onRun(JobExecutor executor) {
        if (!enabled) {
            notifyJobSuccess(executor);
            return;
        }
        if (executor instanceof JobController) {
            onRun((JobController) executor);
        }
    }

    /**
     * Subclasses put their test here and notify the controller themselves; the default body
     * notifies nothing.
     */
    public void onRun(JobController controller) {
    }
}
