/*
 * Runs a DNS lab on the "EPG" target through the shared diagnose helper, saves its JSON result on
 * the job's NetDiagnoseInfo, then marks the job done and notifies the controller, with a timer
 * that cancels the lab after 3 seconds.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.job;

import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDBasicResult;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDOperationCallback;
import com.norlelor.video.lib.framework.core.job.JobController;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.NetDiagnoseHelper;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

import java.util.Timer;
import java.util.TimerTask;

public class DnsJob extends NetDiagnoseJob
{
  private final String tag = "NetDiagnoseJob/DNSJob@" + hashCode();
  protected JNDBasicResult result = new JNDBasicResult();
  protected JNDOperationCallback callback = new JNDOperationCallback();

  public DnsJob(NetDiagnoseInfo info)
  {
    super(info);
  }

  @Override
  public void onRun(JobController controller)
  {
    super.onRun(controller);
    LogUtils.d(this.tag, ">> onRun dnslab");
    // Cancel the DNS lab if it has not finished within 3 seconds
    new Timer().schedule(new TimerTask()
    {
      @Override
      public void run()
      {
        // The task runs on the Timer's own thread and calls cancel on the same callback object
        // passed to dnsLab, so a lab still running at 3000 ms is asked to stop.
        if (DnsJob.this.callback != null)
          DnsJob.this.callback.cancel();
      }
    }
    , 3000L);
    NetDiagnoseHelper.getInstance().getBaiscMgr().dnsLab("EPG", this.result, this.callback);
    // The result is read as soon as dnsLab returns, so it holds whatever the lab had written to
    // that point.
    getData().setDnsResult(this.result.strJsonResult);
    this.done = true;
    notifyJobDone(controller);
    LogUtils.d(this.tag, "<< onRun");
  }
}
