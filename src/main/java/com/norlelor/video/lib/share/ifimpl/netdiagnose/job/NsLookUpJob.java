/*
 * Resolves each listed domain through the diagnosis library and stores all the answers, separated
 * by blank lines, as the lookup result of the shared info. With no domain list it looks up only
 * the host part of the API base address, cut out by PingJob.hostOf. The result and callback
 * objects are reused for every domain. The text builder is renewed on each run, so a second run
 * does not append to the first.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.job;

import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDBasicResult;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDOperationCallback;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.video.lib.framework.core.job.JobController;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.NetDiagnoseHelper;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

/**
 * Looks up the names of the given domains (a comma-separated list), or by default the API
 * server's host.
 */
public class NsLookUpJob extends NetDiagnoseJob {
    protected JNDBasicResult result = new JNDBasicResult();
    protected JNDOperationCallback callback = new JNDOperationCallback();
    protected StringBuilder resultBuilder = new StringBuilder();
    private String domains;

    public NsLookUpJob(NetDiagnoseInfo info) {
        super(info);
    }

    public NsLookUpJob(NetDiagnoseInfo info, String domains) {
        super(info);
        this.domains = domains;
    }

    @Override
    public void onRun(JobController controller) {
        resultBuilder = new StringBuilder();
        onRunLookUp();
        getDiagnoseInfo().setNsLookupResult(resultBuilder.toString());
        done = true;
        notifyJobSuccess(controller);
    }

    protected void onRunLookUp() {
        if (StringUtils.isEmpty(domains)) {
            onRunDefaultLookUp();
            return;
        }
        // For "a.com, ,b.com" the split gives three parts; trimming turns the middle one into an
        // empty string, which lookUp then skips.
        for (String domain : domains.split(",")) {
            lookUp(domain.trim());
        }
    }

    protected void onRunDefaultLookUp() {
        lookUp(PingJob.hostOf(JAPIGroup.baseUrl()));
    }

    private void lookUp(String domain) {
        if (StringUtils.isEmpty(domain)) {
            return;
        }
        NetDiagnoseHelper.getInstance().getBaiscMgr().nsLookup(domain, "EPG", result, callback);
        resultBuilder.append(result.strJsonResult).append("\r\n\r\n");
    }
}
