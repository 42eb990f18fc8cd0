/*
 * Builds, once when the class loads, an absolute path under the application's files directory for
 * home cache data.
 */
package com.norlelor.video.lib.share.uikit2.cache;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import java.io.File;

public class CachePath {

    public static String cacheDir;
    static {
        cacheDir = AppRuntimeEnv.get().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "home/home_cache/";
    }


}
