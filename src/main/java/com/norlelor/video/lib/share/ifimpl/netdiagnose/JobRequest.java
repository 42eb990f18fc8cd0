/*
 * Lets jobs reach their controller's shared info, player diagnoser and device id, and lets callers
 * queue a job chain or stop checking.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose;

import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.player.PlayDiagnoser;

import java.util.List;

public interface JobRequest {
    NetDiagnoseInfo getInfo();

    PlayDiagnoser getPlayDiagnoser();

    void setJobs(List<JobProvider> list);

    void stopCheck();

    /** The device the diagnosis runs for. */
    String getExtra();
}
