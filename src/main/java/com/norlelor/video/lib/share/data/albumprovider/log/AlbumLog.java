/*
 * Writes debug messages through LogUtils, all under the one "AlbumProvider" tag.
 */
package com.norlelor.video.lib.share.data.albumprovider.log;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * The album providers' log.
 */
public class AlbumLog {
    public static void log(String msg) {
        LogUtils.d("AlbumProvider", msg);
    }
}
