package com.norlelor.video.lib.framework.core.utils;

import java.net.URLEncoder;

/**
 * URL helpers.
 */
public class UrlUtils {
    public static String urlEncode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Inserts suffix before the file extension of url: a/b.jpg with _1_2 gives a/b_1_2.jpg. */
    public static String insertSuffixBeforeExtension(String url, String suffix) {
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(suffix)) {
            return url;
        }
        int dot = url.lastIndexOf('.');
        int slash = url.lastIndexOf('/');
        if (dot <= slash) {
            return url + suffix;
        }
        return url.substring(0, dot) + suffix + url.substring(dot);
    }
}
