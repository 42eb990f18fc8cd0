/*
 * Gives one shared access point to the diagnosis library's basic manager; nothing is cached here,
 * so each getBaiscMgr call asks JNDMgrHolder again.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose;

import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDBasicMgr;

/**
 * The network diagnosis library's basic tests (lookups, DNS, download speed).
 */
public class NetDiagnoseManager {
    private static final NetDiagnoseManager sInstance = new NetDiagnoseManager();

    public static NetDiagnoseManager getInstance() {
        return sInstance;
    }

    public JNDBasicMgr getBaiscMgr() {
        return JNDMgrHolder.getJndMgr().getBasicMgr();
    }
}
