// Stands in for the network-diagnosis native library's settings (universalnd JNDMgrConfig).
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

public class JNDMgrConfig {
    public int debugMode;
    public int logLevel;
    public int threadCount;
    public long timeoutMs;

    public JNDMgrConfig(int debugMode, int logLevel, int threadCount, long timeoutMs) {
        this.debugMode = debugMode;
        this.logLevel = logLevel;
        this.threadCount = threadCount;
        this.timeoutMs = timeoutMs;
    }
}
