/*
 * Looks up process names; DynamicLoader keys update bundles by the no-argument result.
 */
package com.norlelor.video.app.stub.outif;

import android.content.Context;

public interface IProcessHelper {
    
    String getCurrentProcessName();
    
    String getCurrentProcessName(String packageName);

    void fetchCurrentProcessName(Context context);

    boolean isMainProcess(Context context);

}
