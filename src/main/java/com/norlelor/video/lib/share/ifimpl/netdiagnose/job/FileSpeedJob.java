/*
 * Measures the download speed for one address and records it under the file type. The optional
 * resolver runs first, on the same thread and before the measurement. The speed call then fills a
 * fresh result object, and the text stored in the shared info is prefixed with the file type. The
 * step always reports success, even when no address was given.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.job;

import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDBasicResult;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDFileType;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDOperationCallback;
import com.norlelor.video.lib.framework.core.job.JobController;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.FileResolver;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.NetDiagnoseHelper;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

/**
 * The download speed of a video file of the given kind from the address the request names;
 * the resolver is asked first to work out the file.
 */
public class FileSpeedJob extends NetDiagnoseJob {
    private final String url;
    private final FileResolver resolver;
    private final JNDFileType fileType;

    public FileSpeedJob(NetDiagnoseInfo info, NetDiagnoseTask listener, String url, FileResolver resolver, JNDFileType fileType) {
        super(info, listener);
        this.url = url;
        this.resolver = resolver;
        this.fileType = fileType;
    }

    @Override
    public void onRun(JobController controller) {
        if (resolver != null) {
            resolver.resolve();
        }
        JNDBasicResult result = new JNDBasicResult();
        // With a null or empty address no test runs, so the stored text is the type followed by
        // whatever the untouched result object holds.
        if (url != null && url.length() > 0) {
            NetDiagnoseHelper.getInstance().getBaiscMgr().thirdSpeed(url, "EPG", result, new JNDOperationCallback());
        }
        getDiagnoseInfo().setSpeedTestResult(fileType + " " + result.strJsonResult);
        notifyJobSuccess(controller);
    }
}
