/*
 * Declares read access to the host build's identity. DynamicLoader calls equals on getUUID's
 * result, so it must not return null.
 */
package com.norlelor.video.app.stub.outif;

import android.content.Context;

public interface IHostBuild {

    void load(Context context);
    
    String getVersionName();
    
    String getVersionCode();
    
    String getApkVersion();
    
    String getUUID();
    
    String getHostVersion();

    String getCustomerPackage();

    String getCustomer();

    String getStorePkgName();

    String getPackageName();

    String getUIStyle();

    String getPingback();
    
}
