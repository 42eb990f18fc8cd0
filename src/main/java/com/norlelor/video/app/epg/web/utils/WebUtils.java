/*
 * Static helpers that turn relative page paths into full H5 URLs under one base address and copy a
 * page's opening fields into its web view data.
 */
package com.norlelor.video.app.epg.web.utils;

import com.norlelor.video.app.epg.web.model.WebInfo;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;

/**
 * URLs of the app's H5 pages and the data a page is handed.
 */
public class WebUtils {
    /** Where the app's H5 pages are served. */
    private static final String H5_BASE_URL = "http://cms.tv-portal.example/common/tv/";

    public static String getFullUrl(String path) {
        if (StringUtils.isEmpty(path)) {
            return H5_BASE_URL;
        }
        // Absolute http or https addresses are kept as they are. Anything else counts as relative
        // to the base, with one leading slash removed: /a.html and a.html both give the base plus
        // a.html.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return H5_BASE_URL + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** The H5 home dispatches to the page of the given type. */
    public static String getUrlByPageType(int pageType) {
        // Example: page type 3 gives the base plus index.html?page_type=3.
        return getFullUrl("index.html") + "?page_type=" + pageType;
    }

    /** Puts what the page was opened with into the data handed to the page. */
    public static WebViewDataImpl buildWebViewData(WebViewDataImpl data, WebInfo info) {
        if (data == null || info == null) {
            return data;
        }
        // Values are put in as returned, so fields the web info lacks go in as null.
        data.put(WebViewDataImpl.FROM, info.getFrom());
        data.put(WebViewDataImpl.BUY_SOURCE, info.getBuySource());
        data.put(WebViewDataImpl.PL_ID, info.getId());
        data.put(WebViewDataImpl.PL_NAME, info.getName());
        data.put(WebViewDataImpl.RES_GROUP_ID, info.getResGroupId());
        return data;
    }
}
