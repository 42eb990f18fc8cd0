package com.norlelor.video.lib.framework.core.utils;

/**
 * Picture URLs of the image server name their size before the extension, e.g. a_480_270.jpg.
 */
public class PicSizeUtils {
    public enum PhotoSize {
        _180_101, _195_260, _260_360, _480_270
    }

    public static String getUrlWithSize(PhotoSize size, String url) {
        return UrlUtils.insertSuffixBeforeExtension(url, size.toString());
    }
}
