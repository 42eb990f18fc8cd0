/*
 * Returns a fresh FingerPrintHelper, typed as IFingerPrintHelper, each time create is called;
 * nothing is cached.
 */
package com.norlelor.video.lib.share.ifimpl.fingerprint;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.fingerprint.IFingerPrintHelper;

public class FingerPrintFactory {
    public static IFingerPrintHelper create() {
        return new FingerPrintHelper();
    }
}
