/*
 * Delegates straight to ServiceManager, so both classes return the same interface for the dynamic
 * settings.
 */
package com.norlelor.video.lib.share.ifmanager;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicService;

/**
 * The dynamic settings, as ServiceManager gives them.
 */
public class InterfaceManager {
    public static IDynamicService getDynamicProvider() {
        return ServiceManager.getDynamicProvider();
    }
}
