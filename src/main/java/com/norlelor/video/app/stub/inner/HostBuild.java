/*
 * Holds the host's build identity in one shared instance. The fields start from compile-time
 * BuildConfig values or empty strings, and load overwrites them from the installed package's info
 * and manifest meta-data. Until load has run with a context, the getters return those defaults.
 * The getters are plain reads, and some pairs return the same field, so the version code and apk
 * version always agree, as do the version name and host version.
 */
package com.norlelor.video.app.stub.inner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.norlelor.video.BuildConfig;
import com.norlelor.video.app.stub.outif.IHostBuild;

/**
 * Build identity of the host, read once by load from the installed package: version from the
 * package info (BuildConfig when the manifest names none), the rest from the application's
 * meta-data (host_uuid, host_customer, host_customer_package, host_store_package, host_ui_style,
 * host_pingback).
 */
class HostBuild implements IHostBuild {
    private static final String TAG = "HostBuild";
    /**
     * Created eagerly when the class loads, so get never returns null and every caller shares the
     * fields that load writes.
     */
    private static final HostBuild sInstance = new HostBuild();

    /**
     * Compile-time defaults stay in place if load fails before reaching them or if the manifest
     * gives no version name.
     */
    private String mVersionName = BuildConfig.VERSION_NAME;
    private String mVersionCode = String.valueOf(BuildConfig.VERSION_CODE);
    private String mPackageName = BuildConfig.APPLICATION_ID;
    /**
     * The meta-data fields start as empty strings rather than null, so a getter gives an empty
     * string when its key is missing or load never ran.
     */
    private String mUuid = "";
    private String mCustomer = "";
    private String mCustomerPackage = "";
    private String mStorePkgName = "";
    private String mUiStyle = "";
    private String mPingback = "";

    static HostBuild get() {
        return sInstance;
    }

    @Override
    public void load(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // The package name is set first, so it reflects the running package even if a lookup
            // below throws.
            mPackageName = context.getPackageName();
            PackageInfo packageInfo = pm.getPackageInfo(mPackageName, 0);
            // Name and code are replaced together, and only when a version name exists, so the
            // pair never mixes installed and compile-time values.
            if (packageInfo.versionName != null) {
                mVersionName = packageInfo.versionName;
                mVersionCode = String.valueOf(packageInfo.versionCode);
            }
            // A second lookup with GET_META_DATA is needed because the first passed flags 0, and
            // metaData is filled only when that flag is requested.
            ApplicationInfo appInfo = pm.getApplicationInfo(mPackageName, PackageManager.GET_META_DATA);
            Bundle meta = appInfo.metaData;
            if (meta != null) {
                // Each key falls back to the field's current value, so a missing key keeps the
                // default and a repeated load does not clear values set earlier.
                mUuid = meta.getString("host_uuid", mUuid);
                mCustomer = meta.getString("host_customer", mCustomer);
                mCustomerPackage = meta.getString("host_customer_package", mCustomerPackage);
                mStorePkgName = meta.getString("host_store_package", mStorePkgName);
                mUiStyle = meta.getString("host_ui_style", mUiStyle);
                mPingback = meta.getString("host_pingback", mPingback);
            }
        } catch (Exception e) {
            // Any failure, such as a package that cannot be found, is logged and swallowed. Fields
            // already assigned keep their new values and the rest keep their defaults.
            Log.w(TAG, "load host build", e);
        }
        Log.d(TAG, "host version = " + mVersionName + ", uuid = " + mUuid);
    }

    @Override
    public String getVersionName() {
        return mVersionName;
    }

    @Override
    public String getVersionCode() {
        return mVersionCode;
    }

    /**
     * The version code, which stands as the third part of a plugin data version.
     */
    @Override
    public String getApkVersion() {
        return mVersionCode;
    }

    @Override
    public String getUUID() {
        return mUuid;
    }

    @Override
    public String getHostVersion() {
        return mVersionName;
    }

    @Override
    public String getCustomerPackage() {
        return mCustomerPackage;
    }

    @Override
    public String getCustomer() {
        return mCustomer;
    }

    @Override
    public String getStorePkgName() {
        return mStorePkgName;
    }

    @Override
    public String getPackageName() {
        return mPackageName;
    }

    @Override
    public String getUIStyle() {
        return mUiStyle;
    }

    @Override
    public String getPingback() {
        return mPingback;
    }
}
