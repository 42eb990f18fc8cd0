/*
 * Tests access to the API base address with a plain HTTP request and writes either the response
 * code and elapsed milliseconds, or the error, into the shared info. Unlike the other steps, it
 * reports failure to the controller when the request throws.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.job;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.video.lib.framework.core.job.JobController;
import com.norlelor.video.lib.framework.core.job.JobError;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the API server over HTTP and notes its answer code and how long it took; the job fails
 * when the server cannot be reached.
 */
public class HttpJob extends NetDiagnoseJob {
    /**
     * The connect limit and the read limit both use this value, so each phase waits at most about
     * ten seconds.
     */
    private static final int TIMEOUT_MS = 10000;

    public HttpJob(NetDiagnoseInfo info) {
        super(info);
    }

    @Override
    public void onRun(JobController controller) {
        String url = JAPIGroup.baseUrl();
        long start = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Any HTTP status, including 404 or 500, counts as success; only an exception thrown
            // before a code arrives takes the failure path.
            int code = conn.getResponseCode();
            getDiagnoseInfo().setHttpResult(url + " code=" + code + " time=" + (System.currentTimeMillis() - start) + "ms");
            notifyJobSuccess(controller);
        } catch (Exception e) {
            getDiagnoseInfo().setHttpResult(url + " error=" + e);
            notifyJobFail(controller, new JobError("http", String.valueOf(e)));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
