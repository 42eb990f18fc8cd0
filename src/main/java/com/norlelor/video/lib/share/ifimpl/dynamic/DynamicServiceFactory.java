/*
 * Builds a new DynamicServiceImpl on every call, typed only as IDynamicService.
 */
package com.norlelor.video.lib.share.ifimpl.dynamic;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicService;

public class DynamicServiceFactory {
    public static IDynamicService create() {
        return new DynamicServiceImpl();
    }
}
