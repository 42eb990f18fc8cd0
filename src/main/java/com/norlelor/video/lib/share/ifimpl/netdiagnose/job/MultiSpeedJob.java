/*
 * Runs the download speed test on each address in turn and stores all the answers, one per line,
 * as the single speed result of the shared info. Null or blank entries are skipped, and a null
 * array gives an empty result. The step reports success either way.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.job;

import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDBasicResult;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDOperationCallback;
import com.norlelor.video.lib.framework.core.job.JobController;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.NetDiagnoseHelper;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

/**
 * The download speed from each of the given addresses.
 */
public class MultiSpeedJob extends NetDiagnoseJob {
    private final String[] urls;

    public MultiSpeedJob(NetDiagnoseInfo info, String[] urls) {
        super(info);
        this.urls = urls;
    }

    @Override
    public void onRun(JobController controller) {
        StringBuilder sb = new StringBuilder();
        if (urls != null) {
            for (String url : urls) {
                if (url == null || url.trim().length() == 0) {
                    continue;
                }
                // A new result object for each address keeps one test's answer from carrying over
                // into the next line.
                JNDBasicResult result = new JNDBasicResult();
                NetDiagnoseHelper.getInstance().getBaiscMgr().thirdSpeed(url.trim(), "EPG", result, new JNDOperationCallback());
                sb.append(result.strJsonResult).append("\r\n");
            }
        }
        getDiagnoseInfo().setSpeedTestResult(sb.toString());
        notifyJobSuccess(controller);
    }
}
