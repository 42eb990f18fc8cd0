/*
 * Static checks on video identifiers, each logging its verdict when debug logging is on. A vid
 * passes on length alone. Album and tv ids pass only as positive longs.
 */
package com.norlelor.video.player.lib.data;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.lib.utils.NumberUtils;
import com.norlelor.video.player.lib.utils.StringUtils2;

public class VideoChecker {
    public static boolean isValidVid(String vid) {
        // Only the length is checked, not the characters: any non-empty 32-character string is
        // valid, and a 31- or 33-character string is not.
        boolean valid = (StringUtils2.isAllEmpty(vid) || vid.length() != 32) ? false : true;
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/VideoChecker", "isValidVid(" + vid + ") return " + valid);
        }
        return valid;
    }

    public static boolean isValidAlbumId(String albumId) {
        // An unparseable id falls back to -1, so it fails like "0" does. For example "abc" gives
        // -1 and is invalid, while "123" gives 123 and is valid.
        boolean valid = !StringUtils2.isAllEmpty(albumId) && NumberUtils.parseLong(albumId, -1) > 0;
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/VideoChecker", "isValidAlbumId(" + albumId + ") return " + valid);
        }
        return valid;
    }

    public static boolean isValidTvId(String tvId) {
        boolean valid;
        // Same rule as isValidAlbumId: the id must parse to a long greater than zero.
        if (StringUtils2.isAllEmpty(tvId) || NumberUtils.parseLong(tvId, -1) <= 0) {
            valid = false;
        } else {
            valid = true;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/VideoChecker", "isValidTvId(" + tvId + ") return " + valid);
        }
        return valid;
    }
}
