/*
 * Bridge contract that takes an integer code and BridgeParams and returns a String result. The
 * adapter returns itself from getInterface and casts Objects, giving null on a mismatch.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.webview.data.BridgeParams;

public interface WebBridge extends BaseBusinessInterface{
    public String callBridge(int code, BridgeParams params);

    public static abstract class WebBridgeAdapter implements WebBridge {
        public static WebBridge cast(Object obj) {
            if (obj == null || !(obj instanceof WebBridge))
                return null;
            return (WebBridge) obj;
        }

        @Override
        public Object getInterface() {
            return this;
        }
    }
}
