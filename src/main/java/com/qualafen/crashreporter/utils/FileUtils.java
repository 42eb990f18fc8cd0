/*
 * Static helpers that read or replace whole small text files; they report failure with an empty
 * result or false and never throw.
 */
package com.qualafen.crashreporter.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Small text files of the reporter.
 */
public class FileUtils {

    /**
     * The file's text; empty when the file is missing or unreadable.
     */
    public static StringBuilder readFile(String path, String charset) {
        StringBuilder sb = new StringBuilder();
        File file = new File(path);
        if (!file.isFile()) {
            // This also covers a path that names a directory.
            return sb;
        }
        // The reader is closed on every path; an unknown charset name throws here and gives empty
        // text.
        try (Reader reader = new InputStreamReader(new FileInputStream(file), charset)) {
            char[] buffer = new char[1024];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, n);
            }
        } catch (Exception e) {
            // A read that fails midway leaves the text read so far in the result.
            e.printStackTrace();
        }
        return sb;
    }

    /**
     * Replaces the file's content; false when it could not be written.
     */
    public static boolean writeFile(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // Missing parent directories are made first, so a new path can be written.
            parent.mkdirs();
        }
        // Opened without append, so older content is truncated; the text is always encoded as
        // UTF-8 whatever readFile is later given.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
