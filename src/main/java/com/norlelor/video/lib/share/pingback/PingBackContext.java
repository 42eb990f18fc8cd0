/*
 * Process-wide singleton that stores the pingback identity values. Each setter overwrites one
 * volatile field, so a value set on one thread is visible to others. Fields start empty, and the
 * setters store null as given.
 */
package com.norlelor.video.lib.share.pingback;

/**
 * The identity a page gives for the pingbacks it sends: device, app key, account and token.
 */
public class PingBackContext {
    private static final PingBackContext sInstance = new PingBackContext();
    private volatile String mDeviceId = "";
    private volatile String mAppKey = "";
    private volatile String mAccountId = "";
    private volatile String mDeviceToken = "";

    public static PingBackContext getInstance() {
        return sInstance;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public void setDeviceToken(String deviceToken) {
        mDeviceToken = deviceToken;
    }
}
