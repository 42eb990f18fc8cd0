/*
 * Makes one NetDiagnoseJob from a request; setJobs chains the results.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose;

import com.norlelor.video.lib.share.ifimpl.netdiagnose.job.NetDiagnoseJob;

public interface JobProvider {
    NetDiagnoseJob provide(JobRequest jobRequest);
}
