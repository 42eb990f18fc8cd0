/*
 * Keeps one process-wide set of client settings that the api classes read at call time. Version,
 * uuid, domain, server kind, fingerprint and context are set from outside. Agent type, platform,
 * source and the https flag have no setter in this class, so they keep their initial values.
 * Device and passport ids are not stored here but read through TVApiProperty on each access.
 */
package com.norlelor.tvapi.tv3;

import android.content.Context;

import com.norlelor.tvapi.tv2.property.TVApiProperty;

/**
 * Settings of the tv3 api: the app's identity sent with the calls and the server kind ("normal", "test",
 * "staging").
 */
public final class TVApiConfig {
    /**
     * Created with the class, so get never returns null, and every caller shares this one object.
     */
    private static final TVApiConfig sInstance = new TVApiConfig();

    /**
     * Null until setContext is called.
     */
    private Context mContext;
    private String mApkVersion = "";
    private String mUuid = "";
    private String mMac = "";
    private String mHardware = "";
    private String mMemorySize = "";
    private String mHostVersion = "";
    /**
     * Empty until setDomain is called. PlatformManager calls endsWith on it and
     * ApiBase.resolveHost passes it to replace, so it must not be set to null.
     */
    private String mDomain = "";
    private String mServer = "normal";
    private String mAgenttype = "28";
    private String mPlatform = "TV";
    private String mSrc = "tv";
    private String mFingerPrintString = "";
    private boolean mDVBProject;
    private boolean mHttps = true;

    private TVApiConfig() {
    }

    public static TVApiConfig get() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public String getApkVersion() {
        return mApkVersion;
    }

    public void setApkVersion(String apkVersion) {
        mApkVersion = apkVersion;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    public void setMac(String mac) {
        mMac = mac;
    }

    public void setHardware(String hardware) {
        mHardware = hardware;
    }

    /**
     * String.valueOf accepts any object, so a number such as 2048 is stored as "2048", and a null
     * argument as the text "null".
     */
    public void setMemorySize(Object memorySize) {
        mMemorySize = String.valueOf(memorySize);
    }

    public void setHostVersion(String hostVersion) {
        mHostVersion = hostVersion;
    }

    public String getDomain() {
        return mDomain;
    }

    public void setDomain(String domain) {
        mDomain = domain;
    }

    public String getServer() {
        return mServer;
    }

    public void setServer(String server) {
        mServer = server;
    }

    public String getAgenttype() {
        return mAgenttype;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getSrc() {
        return mSrc;
    }

    /** The device's anonymous id; it is also the passport id of a device without a login. */
    public String getAnonymity() {
        return TVApiProperty.get().getPassportDeviceId();
    }

    /**
     * Reads the same property as getAnonymity, so the two always return the same value.
     */
    public String getPassportId() {
        return TVApiProperty.get().getPassportDeviceId();
    }

    public String getFingerPrintString() {
        return mFingerPrintString;
    }

    public void setFingerPrintString(String fingerPrint) {
        mFingerPrintString = fingerPrint;
    }

    public boolean isDVBProject() {
        return mDVBProject;
    }

    public boolean isHttps() {
        return mHttps;
    }
}
