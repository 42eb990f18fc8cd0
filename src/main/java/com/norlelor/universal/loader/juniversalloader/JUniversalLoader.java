/*
 * Loads up to four native libraries, each chosen by the flag in the same position as its name in
 * LIBS.
 */
package com.norlelor.universal.loader.juniversalloader;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Loads the native libraries of the universal API. Each flag names one library; one that the
 * device does not have is logged and skipped, and the API's Java replacement is used.
 */
public class JUniversalLoader {
    private static final String[] LIBS = {"juniversal_api", "juniversal_nd", "juniversal_log", "juniversal_push"};

    /** The number of libraries loaded. */
    public static int LoadUniversalLibrary(Context context, boolean api, boolean nd, boolean log, boolean push) {
        boolean[] wanted = {api, nd, log, push};
        int loaded = 0;
        for (int i = 0; i < LIBS.length; i++) {
            if (!wanted[i]) {
                continue;
            }
            try {
                // Android maps juniversal_api to libjuniversal_api.so.
                System.loadLibrary(LIBS[i]);
                loaded++;
            } catch (UnsatisfiedLinkError e) {
                // A missing library is logged and skipped: asking for api and log with no log
                // library present returns 1.
                LogUtils.w("JUniversalLoader", "no native ", LIBS[i], ": ", e.getMessage());
            }
        }
        return loaded;
    }
}
