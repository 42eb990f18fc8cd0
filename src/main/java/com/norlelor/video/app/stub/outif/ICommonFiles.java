/*
 * Declares file-system operations on the app's storage, each located through a Context.
 * DynamicLoader calls exists() on getPatchManifestFile's result, so that method must not return
 * null.
 */
package com.norlelor.video.app.stub.outif;

import android.content.Context;

import java.io.File;

public interface ICommonFiles {

    void clearStorageDirectory(Context context);

    void clearPatchDirectory(Context context);
    
    File getDownloadBundlePath(Context context);

    void clearCrcDirectory(Context context);

    void clearBaseDirectory(Context context);

    boolean getMainProcessFirstSetuped(Context context);

    void createMainProcessFirstSetuped(Context context);

    void deleteMainProcessFirstSetuped(Context context);
    
    File getInternalFilesPath(Context context, String name);
    
    File getPatchManifestFile(Context context);
}
