/*
 * Routes each web bridge call, by numeric id and parameters, to WebInfoManager and returns its
 * string result. Other WebBridge methods come from the adapter base.
 */
package com.norlelor.video.app.epg.web;

import com.norlelor.video.app.epg.web.bridge.WebInfoManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.WebBridge;
import com.norlelor.video.webview.data.BridgeParams;

public class WebViewBridge extends WebBridge.WebBridgeAdapter implements WebBridge
{
    @Override
    public String callBridge(int bridgeId, BridgeParams params)
    {
        return WebInfoManager.onBridgeExecute(bridgeId, params);
    }

}
