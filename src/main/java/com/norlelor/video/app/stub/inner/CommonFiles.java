/*
 * Implements the host's file contract. Clearing plugin directories and getting the download bundle
 * path go to the plugin framework's FileUtils, with null as the first argument. The first-setup
 * marker is an empty file whose existence alone is the flag. The patch manifest's name comes from
 * the framework's Constants.
 */
package com.norlelor.video.app.stub.inner;

import android.content.Context;

import com.norlelor.video.app.stub.outif.ICommonFiles;

import java.io.File;
import java.io.IOException;

import net.jaltador.small.outif.Constants;
import net.jaltador.small.util.FileUtils;

/**
 * The plugin directories are the plugin framework's (FileUtils); the patch manifest and the
 * first-setup marker live in the files directory.
 */
class CommonFiles implements ICommonFiles {
    private static final String FIRST_SETUPED = "main_process_first_setuped";

    @Override
    public void clearStorageDirectory(Context context) {
        FileUtils.clearStorageDirectory(null, context);
    }

    @Override
    public void clearPatchDirectory(Context context) {
        FileUtils.clearPatchDirectory(null, context);
    }

    @Override
    public File getDownloadBundlePath(Context context) {
        return FileUtils.getDownloadBundlePath(context);
    }

    @Override
    public void clearCrcDirectory(Context context) {
        FileUtils.clearCrcDirectory(null, context);
    }

    @Override
    public void clearBaseDirectory(Context context) {
        FileUtils.clearBaseDirectory(null, context);
    }

    @Override
    public boolean getMainProcessFirstSetuped(Context context) {
        // Only existence counts: create makes the file, delete removes it, and its contents are
        // never read.
        return new File(context.getFilesDir(), FIRST_SETUPED).exists();
    }

    @Override
    public void createMainProcessFirstSetuped(Context context) {
        try {
            // createNewFile returns false without error if the marker already exists. An
            // IOException is printed and swallowed, which leaves the flag unset.
            new File(context.getFilesDir(), FIRST_SETUPED).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteMainProcessFirstSetuped(Context context) {
        new File(context.getFilesDir(), FIRST_SETUPED).delete();
    }

    @Override
    public File getInternalFilesPath(Context context, String name) {
        // getDir creates the directory if needed and adds the prefix app_ to the name, so "cache"
        // gives app_cache in the app's data directory.
        return context.getDir(name, Context.MODE_PRIVATE);
    }

    @Override
    public File getPatchManifestFile(Context context) {
        return new File(context.getFilesDir(), Constants.BUNDLE_MANIFEST_NAME);
    }
}
