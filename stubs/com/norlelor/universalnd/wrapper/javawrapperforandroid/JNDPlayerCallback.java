// Stands in for the network-diagnosis native library's play-check listener (universalnd JNDPlayerCallback).
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

public interface JNDPlayerCallback {
    void onStep(String id, JNDPlayerStep step, String json);

    void onDownloadProcess(String id, double totalBytes, double downloadBytes, double retryTimes, double pastMilSeconds);

    void onDone(JNDBaseResult result);
}
