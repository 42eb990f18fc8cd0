/*
 * Reads the CPU name and device architecture and posts them as one device-performance pingback; no
 * state is kept, so each invoke sends a fresh report.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.app.epg.utils.CpuAndGpuInfo;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;

public class DevicePerformanceCheckTask extends BaseTask {

    /**
     * Left empty, so finishing this task starts no follow-up work.
     */
    @Override
    public void onOneTaskFinished() {
    }

    @Override
    public void invoke() {
        LogUtils.d("DevicePerformanceCheckTask", "send device performance pingback");
        sendPerformancePingback();
    }

    private void sendPerformancePingback() {
        // Read once and reused for both the log line and the "cpu_name" parameter.
        String cpuInfo = CpuAndGpuInfo.getCpuName();
        LogUtils.d("DevicePerformanceCheckTask", "cpu name = " + cpuInfo);
        PingBackParams param = new PingBackParams();
        // Each add returns the params object, so this chain fills one parameter set for build().
        param.add("t", "11")
                .add("ct", "device_performance")
                .add("arch", DeviceUtils.getArchType())
                .add("cpu_name", cpuInfo)
                .add("cpu_max_freq", "")
                .add("cpu_min_freq", "")
                .add("gpu_name", "");
        PingBack.getInstance().postPingBackToLongYuan(param.build());
    }
}
