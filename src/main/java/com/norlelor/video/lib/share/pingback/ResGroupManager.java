/*
 * Holds one process-wide resource group id. The field is volatile so readers on other threads see
 * the latest set, and a null set becomes an empty string so the getter never returns null.
 */
package com.norlelor.video.lib.share.pingback;

/**
 * The resource group the current page was loaded from, for the pages it opens.
 */
public class ResGroupManager {
    private static final ResGroupManager sInstance = new ResGroupManager();
    private volatile String mResGroupId = "";

    public static ResGroupManager getInstance() {
        return sInstance;
    }

    public String getResGroupId() {
        return mResGroupId;
    }

    public void setResGroupId(String resGroupId) {
        mResGroupId = resGroupId == null ? "" : resGroupId;
    }
}
