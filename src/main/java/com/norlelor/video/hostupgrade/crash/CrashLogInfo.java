/*
 * collect puts one line of values from the process-wide startup record ahead of the timed log that
 * CrashLogCollector gathers, and returns both as a single string.
 */
package com.norlelor.video.hostupgrade.crash;

import com.norlelor.video.app.stub.inner.OutifManager;
import com.norlelor.video.app.stub.outif.IStartUpInfo;

/**
 * The log of a failed plugin load: the startup record of the process, then the recent log.
 */
public class CrashLogInfo {

    public String collect() {
        IStartUpInfo info = OutifManager.getStartUpInfo();
        StringBuilder sb = new StringBuilder();
        // Written as key=value pairs separated by spaces, in a fixed order, on one line ending in
        // a newline.
        sb.append("pluginState=").append(info.getPluginState())
                .append(" startFromLaunch=").append(info.isStartFromLaunch())
                .append(" pluginLoadInterval=").append(info.getPluginLoadInterval())
                .append(" appInitCost=").append(info.getAppInitCostTime()).append('\n');
        // A new collector is made on each call. It runs logcat synchronously, so collect blocks
        // while the log is read.
        sb.append(new CrashLogCollector().collect());
        return sb.toString();
    }
}
