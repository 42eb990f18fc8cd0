package com.norlelor.video.app.epg.ui.search.file;

public class FileTypeUtils {
    public static boolean isTxtFile(String fileName) {
        int dotIndex = fileName.lastIndexOf(".");
        // a name without an extension is not a text file
        if (dotIndex < 0) {
            return false;
        }
        // Matches on the text after the last dot, so both "a.txt" and "a.mytxt" count; the match
        // is case-sensitive.
        return fileName.substring(dotIndex, fileName.length()).endsWith("txt");
    }
}
