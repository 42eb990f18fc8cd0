/*
 * Hands diagnosis jobs to callers through provide() and delivers each finished job's outcome to a
 * single done listener on the Android main thread. Each job is given the shared jobListener, which
 * posts to a main-looper Handler and then calls notifyResult. The base version always returns the
 * job stored by setJob and ignores the request; subclasses override getJob to build a new job per
 * request.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.controller;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.lib.framework.core.job.Job;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.JobProvider;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.JobRequest;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.ResultListener;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.job.NetDiagnoseJob;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.job.NetDiagnoseTask;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

import java.util.HashMap;
import java.util.Map;

public class JobController implements JobProvider {

    protected Handler handler = new Handler(Looper.getMainLooper());

    protected ResultListener doneListener = null;
    protected NetDiagnoseJob currentJob = null;

    /**
     * The job must not be null, because its listener is attached right away.
     */
    public void setJob(NetDiagnoseJob job) {
        currentJob = job;
        currentJob.setJobListener( jobListener);
    }

    public NetDiagnoseJob getJob(JobRequest request) {
        return currentJob;
    }


    @Override
    public NetDiagnoseJob provide(JobRequest request) {
        return getJob(request);
    }

    public void setDoneListener(ResultListener listener) {
        doneListener = listener;
    }

    /**
     * The map gains a "success" entry that is true only when the job state equals 2. If no done
     * listener is set, the result is logged and dropped.
     */
    protected void notifyResult(final Job<NetDiagnoseInfo> result, Map<String,Object> data) {

        LogUtils.i(tag, "notifyResult mDoneListener = ", doneListener);
        if (doneListener != null) {
            data.put("success", result.getState()==2);
            doneListener.onResult(data);
        }
    }
    /**
     * The tag includes this instance's hash code, so log lines from different controllers can be
     * told apart.
     */
    private String tag= JobController.class.getSimpleName()+"@"+ Integer.toHexString(hashCode());

    /**
     * Field initializers run in source order, so the tag above is already set when this listener
     * is created and used.
     */
    protected NetDiagnoseTask jobListener = new NetDiagnoseTask(){
        public void onJobDone(final Job<NetDiagnoseInfo> result) {
            // deliver the result on the main thread
            handler.post(new Runnable() {
                public void run() {
                    LogUtils.i(tag, "onJobDone");
                    // Each result gets a fresh map holding "data", and notifyResult then adds
                    // "success".
                    Map<String,Object> map = new HashMap<String, Object>();
                    map.put("data", result.getData());
                    notifyResult(result, map);
                }
            });

        };
    };

}
