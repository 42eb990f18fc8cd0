/*
 * Static helpers: a scan of the device's codecs for an HEVC decoder, and a background setter that
 * ignores a null view.
 */
package com.norlelor.video.lib.share.common.configs;

import android.graphics.drawable.Drawable;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.view.View;

/**
 * Facts about the device the app runs on, and view helpers that differ by platform version.
 */
public class AppClientUtils {

    /** Whether the device has an H.265 (HEVC) video decoder. */
    public static boolean isSupportH265() {
        // ALL_CODECS lists every codec the device reports. Encoders are skipped so only decoders
        // count, and the scan stops at the first decoder whose MIME type matches, ignoring case.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if ("video/hevc".equalsIgnoreCase(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }
}
