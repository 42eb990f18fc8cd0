/*
 * Maps a type string to a new proxy: "child_type" yields the child-mode proxy, and any other
 * value, including null, yields the normal-mode proxy.
 */
package com.norlelor.video.app.epg.home;

import com.norlelor.video.app.epg.home.childmode.ChildModeActivityProxy;

public class ActivityProxyFactory {

    public static ActivityProxy create(String proxyType) {
        if ("child_type".equals(proxyType)) {
            return new ChildModeActivityProxy();
        } else {
            return new NormalModeActivityProxy();//default
        }
    }
}
