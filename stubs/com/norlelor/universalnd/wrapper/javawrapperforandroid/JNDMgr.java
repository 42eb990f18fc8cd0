// Stands in for the network-diagnosis native library (universalnd JNDMgr). There is no log server: an upload is
// reported as not sent.
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

public class JNDMgr {
    private final JNDPlayerMgr playerMgr = new JNDPlayerMgr();
    private final JNDBasicMgr basicMgr;

    public JNDMgr(JNDMgrConfig config, String platformCode) {
        basicMgr = new JNDBasicMgr(config.timeoutMs);
    }

    public JNDPlayerMgr getPlayerMgr() {
        return playerMgr;
    }

    public JNDBasicMgr getBasicMgr() {
        return basicMgr;
    }

    public void SendLogInfo(JNDLogInfo info, JNDSendLogCallback callback) {
        callback.onDone(info.strLog, false);
    }
}
