/*
 * Holds one process-wide RegisterDataCache that keeps four values from a device register answer
 * for later calls to read. Values change only through update. Before the first update the strings
 * are empty and the numbers zero.
 */
package com.norlelor.tvapi.tv3.cache;

import com.norlelor.tvapi.tv3.result.RegisterResult;

/**
 * Data that later api calls send with them, kept from the device register answer.
 */
public final class ApiDataCache {
    private static final RegisterDataCache sRegisterDataCache = new RegisterDataCache();

    /**
     * The constructor is private, so the class is never instantiated; the static accessor is its
     * only entry.
     */
    private ApiDataCache() {
    }

    public static RegisterDataCache getRegisterDataCache() {
        return sRegisterDataCache;
    }

    public static final class RegisterDataCache {
        private volatile String mAuthorization = "";
        private volatile String mEncryptKey = "";
        private volatile int mDrmEnableFlag;
        private volatile long mManId;

        public void update(RegisterResult result) {
            // A null result leaves all four values as they were. Null strings are stored as empty,
            // so the getters never return null.
            if (result != null) {
                mAuthorization = result.authorization == null ? "" : result.authorization;
                mEncryptKey = result.encryptKey == null ? "" : result.encryptKey;
                mDrmEnableFlag = result.drmEnableFlag;
                mManId = result.manId;
            }
        }

        public String getAuthorization() {
            return mAuthorization;
        }

        public String getEncryptKey() {
            return mEncryptKey;
        }

        public int getDrmEnableFlag() {
            return mDrmEnableFlag;
        }

        public long getManId() {
            return mManId;
        }
    }
}
