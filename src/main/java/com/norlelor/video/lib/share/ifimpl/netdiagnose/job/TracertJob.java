/*
 * Resolves every address of each listed host and probes each one for reachability, writing one
 * line per host in the form host: address(up) address(down). Only name resolution and a
 * reachability probe are done; no hops are collected. An empty list stores an empty result, and
 * the step reports success in every case.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.job;

import com.norlelor.video.lib.framework.core.job.JobController;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

import java.net.InetAddress;

/**
 * The route to each domain as far as the app can see it: the addresses the name resolves to and
 * whether each answers.
 */
public class TracertJob extends NetDiagnoseJob {
    private static final int TIMEOUT_MS = 3000;
    private final String domains;

    public TracertJob(NetDiagnoseInfo info, String domains) {
        super(info);
        this.domains = domains;
    }

    @Override
    public void onRun(JobController controller) {
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(domains)) {
            for (String domain : domains.split(",")) {
                String host = PingJob.hostOf(domain.trim());
                if (host.length() == 0) {
                    continue;
                }
                sb.append(host).append(':');
                try {
                    // Each address waits up to the three-second limit, so a host with several
                    // silent addresses takes that long for each one. A failed lookup ends the line
                    // with the error instead.
                    for (InetAddress address : InetAddress.getAllByName(host)) {
                        sb.append(' ').append(address.getHostAddress())
                                .append(address.isReachable(TIMEOUT_MS) ? "(up)" : "(down)");
                    }
                } catch (Exception e) {
                    sb.append(" error ").append(e);
                }
                sb.append("\r\n");
            }
        }
        getDiagnoseInfo().setTracertResult(sb.toString());
        notifyJobSuccess(controller);
    }
}
