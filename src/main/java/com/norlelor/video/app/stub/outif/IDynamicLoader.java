/*
 * Startup decision contract implemented by DynamicLoader: single APK or plugins.
 */
package com.norlelor.video.app.stub.outif;

import android.content.Context;

public interface IDynamicLoader {

    boolean isOneApk(Context context);
    
    boolean isLoadedForPlugin(Context context);
    
    boolean isNewApk(Context context);

}
