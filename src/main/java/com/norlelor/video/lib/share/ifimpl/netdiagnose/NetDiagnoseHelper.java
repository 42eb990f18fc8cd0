/*
 * A single shared instance with no state of its own, which fetches the basic manager through
 * JNDMgrHolder on every call.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose;

import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDBasicMgr;

/**
 * The network diagnosis library's basic tests (lookups, DNS, download speed).
 */
public class NetDiagnoseHelper {
    private static final NetDiagnoseHelper sInstance = new NetDiagnoseHelper();

    public static NetDiagnoseHelper getInstance() {
        return sInstance;
    }

    public JNDBasicMgr getBaiscMgr() {
        return JNDMgrHolder.getJndMgr().getBasicMgr();
    }
}
