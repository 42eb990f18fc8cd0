/*
 * Resolves and empties the folders of a plugin upgrade. The download folder comes from
 * CommonFilesProxy, while unzip, backup and temp sit under files/plugin and are created the first
 * time they are asked for. Clearing removes a folder's contents recursively but keeps the folder
 * itself.
 */
package com.norlelor.video.app.epg.plugin;

import android.content.Context;

import com.norlelor.video.app.epg.outif.CommonFilesProxy;

import java.io.File;

/**
 * The folders of the plugin upgrade: downloads (the framework's patch folder), and under the app's
 * files unpacked bundles, backups and temporary files; and the downloaded upgrade file.
 */
public class PluginFileManager {

    /**
     * Missing folders, including the plugin parent, are created by mkdirs before the File is
     * returned.
     */
    private static File dir(Context context, String name) {
        File dir = new File(new File(context.getFilesDir(), "plugin"), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Depth-first: a subfolder is emptied before its own delete, because File.delete removes only
     * empty folders. The folder passed in is left in place.
     */
    private static void clear(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder, in which case nothing is
        // deleted.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                clear(f);
            }
            f.delete();
        }
    }

    /** The plugin framework's patch folder, where its load and preload look for new bundles. */
    public File getDownloadDir(Context context) {
        return new CommonFilesProxy().getDownloadBundlePath(context);
    }

    public File getUpgradeFile(Context context) {
        return new File(getDownloadDir(context), "upgrade.zip");
    }

    public void clearDownloadDir(Context context) {
        clear(getDownloadDir(context));
    }

    public void clearUnzipDir(Context context) {
        clear(dir(context, "unzip"));
    }

    public void clearBackupDir(Context context) {
        clear(dir(context, "backup"));
    }

    public void clearTempDir(Context context) {
        clear(dir(context, "temp"));
    }

    /** Temporary and half-downloaded files of earlier runs. */
    public void deleteStaleFiles(Context context) {
        // The temp folder under files/plugin is emptied first, then the download folder is scanned
        // one level deep, without recursion.
        clearTempDir(context);
        File upgrade = getUpgradeFile(context);
        File[] files = getDownloadDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                // Only names ending in .tmp are deleted and the upgrade file is kept, e.g.
                // upgrade.zip stays while part.tmp goes.
                if (!f.equals(upgrade) && f.getName().endsWith(".tmp")) {
                    f.delete();
                }
            }
        }
    }
}
