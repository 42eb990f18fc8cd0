// Stands in for the network-diagnosis native library's play check (universalnd JNDPlayerMgr). There is no play-check
// engine here: each check reports its first step and then ends without reaching the final step.
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

public class JNDPlayerMgr {
    public void checkDefVodAsync(String id, JNDOperationCallback operation, JNDPlayerCallback callback) {
        run(id, operation, callback);
    }

    public void checkLiveAsync(JNDLiveConfig options, Object context, JNDOperationCallback operation, JNDPlayerCallback callback) {
        run(options.strCustomFields, operation, callback);
    }

    public void checkVodAsync(JNDVodConfig options, Object context, JNDOperationCallback operation, JNDPlayerCallback callback) {
        run(options.strCustomFields, operation, callback);
    }

    private void run(final String id, final JNDOperationCallback operation, final JNDPlayerCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStep(id, JNDPlayerStep.JND_PLAYER_STEP_BEGIN, "{}");
                JNDBaseResult result = new JNDBaseResult();
                result.strJsonResult = operation.isCanceled() ? "{\"result\":\"canceled\"}" : "{\"result\":\"no play check engine\"}";
                callback.onDone(result);
            }
        }, "JNDPlayerMgr").start();
    }
}
