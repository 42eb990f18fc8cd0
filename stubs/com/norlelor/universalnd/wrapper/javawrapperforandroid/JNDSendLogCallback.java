// Stands in for the network-diagnosis native library's log-upload listener (universalnd JNDSendLogCallback).
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

public interface JNDSendLogCallback {
    void onDone(String strLog, boolean bIsSuccess);
}
