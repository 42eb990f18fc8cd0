/*
 * Checks whether each target host is reachable and stores one line per host with the outcome and
 * the milliseconds taken. Targets come from the comma-separated list, or from the API base address
 * when the list is empty, and each entry is first cut down to its bare host. Errors are written
 * into the text instead of failing the job, so the step always reports success.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.job;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.video.lib.framework.core.job.JobController;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

import java.net.InetAddress;

/**
 * Checks that each domain (a comma-separated list, or by default the API server's host) answers,
 * and how fast.
 */
public class PingJob extends NetDiagnoseJob {
    private static final int TIMEOUT_MS = 3000;
    private String domains;

    public PingJob(NetDiagnoseInfo info) {
        super(info);
    }

    public PingJob(NetDiagnoseInfo info, String domains) {
        super(info);
        this.domains = domains;
    }

    @Override
    public void onRun(JobController controller) {
        String targets = StringUtils.isEmpty(domains) ? JAPIGroup.baseUrl() : domains;
        StringBuilder sb = new StringBuilder();
        for (String domain : targets.split(",")) {
            String host = hostOf(domain.trim());
            if (host.length() == 0) {
                continue;
            }
            long start = System.currentTimeMillis();
            try {
                boolean reachable = InetAddress.getByName(host).isReachable(TIMEOUT_MS);
                sb.append(host).append(reachable ? " reachable " : " unreachable ")
                        .append(System.currentTimeMillis() - start).append("ms\r\n");
            } catch (Exception e) {
                sb.append(host).append(" error ").append(e).append("\r\n");
            }
        }
        getDiagnoseInfo().setPingResult(sb.toString());
        notifyJobSuccess(controller);
    }

    static String hostOf(String url) {
        return url.replaceFirst("^\\w+://", "").replaceFirst("[:/].*$", "");
    }
}
