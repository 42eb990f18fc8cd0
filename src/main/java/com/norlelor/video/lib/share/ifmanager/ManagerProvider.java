/*
 * Static pass-throughs to ServiceManager. No reference is kept here, so each call resolves again.
 */
package com.norlelor.video.lib.share.ifmanager;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.IErrorCodeProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IGalaAccountManager;

/**
 * The account managers, as ServiceManager gives them.
 */
public class ManagerProvider {
    public static IGalaAccountManager getAccountManager() {
        return ServiceManager.getAccountManager();
    }

    public static IErrorCodeProvider getErrorCodeProvider() {
        return ServiceManager.getErrorCodeProvider();
    }
}
