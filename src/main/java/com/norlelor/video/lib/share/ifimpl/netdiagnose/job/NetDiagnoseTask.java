/*
 * Marker interface: a JobListener for jobs that carry NetDiagnoseInfo, adding no methods of its
 * own.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.job;

import com.norlelor.video.lib.framework.core.job.Job;
import com.norlelor.video.lib.framework.core.job.JobListener;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

public abstract interface NetDiagnoseTask extends JobListener<Job<NetDiagnoseInfo>>
{
}
