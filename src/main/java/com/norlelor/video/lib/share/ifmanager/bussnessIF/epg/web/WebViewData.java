/*
 * Contract for a web page's state. It hands out a WebViewDataImpl and has setters for the page
 * URL, full-screen flag, title and referer, and getters for the current URL, title, source and
 * extra. The adapter adds getInterface and a checked cast.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;

public interface WebViewData extends BaseBusinessInterface{
    public WebViewDataImpl getWebViewData();

    public void setPageUrl(String url);

    public void setFullScreen(boolean isFullScreen);

    public String getTitle();

    public void setTitle(String title);

    public String getCurrentUrl();

    public void setReferer(String referer);

    public String getSource();

    public String getExtra();
    
    public static abstract class WebViewDataAdapter implements WebViewData {
        /**
         * Null for null or for objects that are not WebViewData.
         */
        public static WebViewData cast(Object obj) {
            if (obj == null || !(obj instanceof WebViewData))
                return null;
            return (WebViewData) obj;
        }

        @Override
        public Object getInterface() {
            return this;
        }
    }
}
