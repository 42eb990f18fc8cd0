/*
 * Offers a single static entry point that passes a package name straight to
 * ResourceIdUtils.setResourcePkgName, with no checks and no state.
 */
package com.norlelor.video.app.epg.appstore.detail;

import com.norlelor.video.app.epg.appstore.detail.util.ResourceIdUtils;

/**
 * Dispatcher 设置资源包（apk）名
 */
public class DetailDispatcher {

    /**
     * 设置资源包的名字
     * 
     * @param packageName 资源包名
     */
    public static void launch(String packageName) {
        ResourceIdUtils.setResourcePkgName(packageName);
    }
}
