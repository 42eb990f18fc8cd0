/*
 * Adds the JobRequest side to the base controller: it holds a PlayerDiagnose built for the core
 * domain and the device id that getExtra returns. setJobs turns a list of providers into a linked
 * chain of jobs and queues its head on the base executor. stopCheck cancels a running player check
 * and then stops the runner.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.job.NetDiagnoseJob;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.player.PlayDiagnoser;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.player.PlayerDiagnose;

import java.util.List;

public class NetDiagnoseController extends BaseNetDiagnoseController implements JobRequest {
    private PlayDiagnoser playDiagnoser;
    private final String deviceId;

    public NetDiagnoseController(Context context, NetDiagnoseInfo sharedInfo, String deviceId, String coreDomain) {
        super(context, sharedInfo);
        this.playDiagnoser = new PlayerDiagnose(coreDomain);
        this.deviceId = deviceId;
    }

    @Override
    public String getExtra() {
        return this.deviceId;
    }

    @Override
    public NetDiagnoseInfo getInfo() {
        return currentInfo();
    }

    @Override
    public PlayDiagnoser getPlayDiagnoser() {
        return this.playDiagnoser;
    }

    @Override
    public void setJobs(List<JobProvider> providers) {
        // Chain each provided job after the previous one and start from the first.
        NetDiagnoseJob firstJob = null;
        NetDiagnoseJob previousJob = null;
        for (JobProvider provider : providers) {
            // Each provider receives this controller, so the job it builds can read the shared
            // info, player diagnoser and device id; for providers A, B and C this links A to B to
            // C and queues only A.
            NetDiagnoseJob job = provider.provide(this);
            if (previousJob == null) {
                firstJob = job;
            } else {
                previousJob.setNextJobs(new NetDiagnoseJob[]{job});
            }
            previousJob = job;
        }
        // For an empty list firstJob stays null; addJob still creates the runner and queues a task
        // that skips the null job.
        addJob(firstJob);
    }

    @Override
    public void stopCheck() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("NetDiag/NetDiagnoseController", "stopCheck, mPlayerDiagnose is null ?" + (this.playDiagnoser == null));
        }
        // The diagnoser is cancelled and dropped only while it is checking; otherwise it is kept
        // and getPlayDiagnoser still returns it.
        if (this.playDiagnoser != null && this.playDiagnoser.isChecking()) {
            this.playDiagnoser.cancelCheck();
            this.playDiagnoser = null;
        }
        release();
    }
}
