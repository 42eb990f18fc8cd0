/*
 * Chooses which web event object a page's web view gets: a CrossWalk event when the dynamic config
 * turns CrossWalk on and the web core reports it available, otherwise an accelerate event built
 * with the URL's exclusion flag.
 */
package com.norlelor.video.app.epg.web.event;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifimpl.web.core.WebCoreManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.webview.event.WebBaseEvent;

public class WebEventFactory {
    /**
     * 创建一个WebEvent对象 <br/>
     *
     * @param url 页面使用的url
     * @return WebEvent的子类
     */
    public static WebBaseEvent createWebEvent(String url) {
        WebBaseEvent event = null;
        //cross_walk
        if (AppCapabilityManager.getInstance().getDynamicConfig().isOpenCrossWalk() && WebCoreManager.getInstance().isCrossWalkAvailable()) {
            event = new CrossWalkWebEvent();
            return event;
        }
        //加速
        boolean isAccelerateExclude = ServiceManager.getWebManager().getWebConfig().isAccelerateExclude(url);
        LogUtils.d("WebBasicEventFactory", " webview init WebEvent, url: " + url + ", isAccelerateExclude: " + isAccelerateExclude);
        event = new WebAccelerateEvent(isAccelerateExclude);
        return event;
    }
}
