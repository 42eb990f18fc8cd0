/*
 * Reads and writes a single integer score under one key in the "score_transfer_pref" preference
 * file, creating a new PreferenceHelper on every call. getScore passes 0 as the default for an
 * absent key.
 */
package com.norlelor.video.lib.share.ifimpl.web.score;

import com.norlelor.video.lib.share.system.preference.PreferenceHelper;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class WebScoreStore {
    public static int getScore() {
        return new PreferenceHelper(ResourceUtils.getAppContext(), "score_transfer_pref").getInt("score_transfer_key", 0);
    }

    public static void setScore(int score) {
        new PreferenceHelper(ResourceUtils.getAppContext(), "score_transfer_pref").putInt("score_transfer_key", score);
    }
}
