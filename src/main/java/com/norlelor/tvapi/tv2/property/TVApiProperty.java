/*
 * Singleton holding the device values the api sends, set one by one through setters and read
 * through getters. createRegisterKey and getAnonymity digest these values into ids through
 * ArrayUtils.digest. Fields start as empty strings, so an unset value adds only its underscore
 * separator to a digest. Call order matters: the auth id reads the OS version, hardware, memory
 * size and IP as they are when createRegisterKey runs, and later setter calls do not change it.
 */
package com.norlelor.tvapi.tv2.property;

import android.content.Context;

import com.norlelor.tvapi.tv3.PlatformManager;
import com.norlelor.tvapi.type.PlatformType;
import com.norlelor.tvapi.util.ArrayUtils;

/**
 * The device's properties that the api sends: versions, addresses and the ids made from them.
 */
public final class TVApiProperty {
    private static final TVApiProperty sInstance = new TVApiProperty();

    /**
     * Null until setContext is called.
     */
    private Context mContext;
    private String mOSVersion = "";
    private String mIpAddress = "";
    private String mHardware = "";
    private String mMemorySize = "";
    private String mHostVersion = "";
    private String mMacAddress = "";
    private String mUUID = "";
    private String mApiKey = "";
    private String mAuthId = "";
    private String mPassportDeviceId = "";

    private TVApiProperty() {
    }

    public static TVApiProperty get() {
        return sInstance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setOSVersion(String version) {
        mOSVersion = version;
    }

    public void setIpAddress(String ip) {
        mIpAddress = ip;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    public void setHardware(String hardware) {
        mHardware = hardware;
    }

    public void setMemorySize(String size) {
        mMemorySize = size;
    }

    public void setHostVersion(String version) {
        mHostVersion = version;
    }

    public String getVersion() {
        return mHostVersion;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public String getUUID() {
        return mUUID;
    }

    public PlatformType getPlatform() {
        // Chosen by PlatformManager at each call rather than stored here.
        return PlatformManager.isTWPlatform() ? PlatformType.TAIWAN : PlatformType.NORMAL;
    }

    public String getApiKey() {
        return mApiKey;
    }

    public String getAuthId() {
        return mAuthId;
    }

    /** Builds the device's register key and auth id from its MAC, the app's uuid and version. */
    public void createRegisterKey(String mac, String uuid, String version) {
        // A null MAC or uuid becomes empty; version is concatenated as given, so a null version
        // adds the text null. For mac "m", uuid "u" and version "v" the digested text is "m_u_v".
        mMacAddress = mac == null ? "" : mac;
        mUUID = uuid == null ? "" : uuid;
        mApiKey = ArrayUtils.digest(mMacAddress + "_" + mUUID + "_" + version);
        // Built from the new api key, so both ids change together whenever createRegisterKey runs
        // again.
        mAuthId = ArrayUtils.digest(mApiKey + "_" + mOSVersion + "_" + mHardware + "_" + mMemorySize + "_" + mIpAddress);
    }

    /** The anonymous device id made from the ethernet and wifi MACs; it also becomes the passport device id. */
    public String getAnonymity(String ethMac, String wifiMac) {
        // Also stores the result for getPassportDeviceId, which gives an empty string before the
        // first call; a null eth MAC with wifi "w" digests "_w".
        mPassportDeviceId = ArrayUtils.digest((ethMac == null ? "" : ethMac) + "_" + (wifiMac == null ? "" : wifiMac));
        return mPassportDeviceId;
    }

    public String getPassportDeviceId() {
        return mPassportDeviceId;
    }
}
