package com.norlelor.video.lib.framework.core.utils.io;

import java.io.File;

/**
 * Deletes files and directory trees.
 */
public class FileUtils {
    /** Deletes the file, or the directory with all it holds. */
    public static boolean deleteFile(String path) {
        return path != null && deleteTree(new File(path));
    }

    /** Deletes the directory with all it holds. */
    public static boolean deleteDir(String path) {
        return deleteFile(path);
    }

    static boolean deleteTree(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return file.delete();
    }
}
