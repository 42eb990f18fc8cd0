/*
 * Deserializes the object in the file that DiskFile maps the key to, touching that file on success
 * so DiskFile's trimming keeps it longer. Every failure becomes null.
 */
package com.norlelor.video.lib.framework.core.cache.io.serial;

import com.norlelor.video.lib.framework.core.cache.io.ObjectReader;
import com.norlelor.video.lib.framework.core.cache.util.DiskFile;
import com.norlelor.video.lib.framework.core.cache.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Reads a value that Java serialization wrote into the key's file.
 */
public class SerializedReader implements ObjectReader<Serializable> {
    private final DiskFile store;

    public SerializedReader(DiskFile store) {
        this.store = store;
    }

    @Override
    public Serializable read(String key) {
        File file = store.getFile(key);
        // A missing key, or a path that is a directory, reads as null without logging.
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
            // A stored object that is not Serializable fails this cast and, like a corrupt file or
            // an unknown class, ends in the catch; the file is left on disk.
            Serializable value = (Serializable) in.readObject();
            store.touch(file);
            return value;
        } catch (Exception e) {
            Logger.error("SerializedReader", "read " + key + " failed: " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
