/*
 * Manages the api certificate file in the app's files directory: getCertPath builds the path from
 * the context held by TVApiConfig, isCertExists checks it, and copyCertFile copies the asset
 * there. Without a context the path is empty and the copy reports false.
 */
package com.norlelor.tvapi.util;

import android.content.Context;

import com.norlelor.tvapi.log.TvApiLog;
import com.norlelor.tvapi.tv3.TVApiConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The api's certificate file: copied once from the app's assets into its files dir, where the api groups find it.
 */
public final class CertUtil {
    private static final String CERT_NAME = "tvapi_cert.pem";

    private CertUtil() {
    }

    public static String getCertPath() {
        Context context = TVApiConfig.get().getContext();
        return context == null ? "" : new File(context.getFilesDir(), CERT_NAME).getAbsolutePath();
    }

    public static boolean isCertExists() {
        String path = getCertPath();
        // Checked as a regular file, so a directory at that path does not count.
        return !path.isEmpty() && new File(path).isFile();
    }

    public static boolean copyCertFile() {
        Context context = TVApiConfig.get().getContext();
        if (context == null) {
            return false;
        }
        try {
            InputStream in = context.getAssets().open(CERT_NAME);
            OutputStream out = new FileOutputStream(getCertPath());
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end, which stops the loop; each chunk writes only the n bytes
            // read.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            TvApiLog.error("CertUtil", "copy cert file: " + e);
            return false;
        }
    }
}
