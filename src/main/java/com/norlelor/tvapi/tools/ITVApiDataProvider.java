/*
 * Single shared facade that hands out certificate, register and session data from CertUtil and the
 * register data cache, reading them anew at each call so it gives the cache's current values.
 */
package com.norlelor.tvapi.tools;

import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.tvapi.util.CertUtil;

import java.util.UUID;

/**
 * What the api layer hands to the rest of the app: its certificate, the register data and session ids.
 */
public final class ITVApiDataProvider {
    private static final ITVApiDataProvider sInstance = new ITVApiDataProvider();

    private ITVApiDataProvider() {
    }

    public static ITVApiDataProvider getInstance() {
        return sInstance;
    }

    public boolean copyCertFile() {
        // Short-circuits: when the certificate already exists, no copy is made and the result is
        // true.
        return CertUtil.isCertExists() || CertUtil.copyCertFile();
    }

    public String getCertFilePath() {
        return CertUtil.getCertPath();
    }

    public String getAuthorization() {
        return ApiDataCache.getRegisterDataCache().getAuthorization();
    }

    public String getEncryptKey() {
        return ApiDataCache.getRegisterDataCache().getEncryptKey();
    }

    public String createSessionId() {
        // A random UUID without its four dashes, so 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
