// Stands in for the network-diagnosis native library's cancel handle of one check (universalnd JNDOperationCallback).
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

public class JNDOperationCallback {
    private volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
