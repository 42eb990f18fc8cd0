/*
 * Removes a cached list file from the app's internal files directory through a singleton.
 */
package com.norlelor.video.app.epg.home.data.cache;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import java.io.File;

public class RecommendQuitApkProvider {
    private static final RecommendQuitApkProvider instance = new RecommendQuitApkProvider();
    private final String tag = "RecommendQuitApkProvider";

    private RecommendQuitApkProvider() {
    }

    public static RecommendQuitApkProvider getInstance() {
        return instance;
    }

    public void clearQuitApkCache() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(AppRuntimeEnv.get().getApplicationContext().getFilesDir().getAbsolutePath()).append(File.separator).append("home/home_cache/recommend_list_quit_apk.dem");
        // The path is the files directory joined with the relative cache path. The boolean result
        // of delete is ignored, so a missing file or a failed deletion goes unreported.
        new File(stringBuilder.toString()).delete();
    }
}
