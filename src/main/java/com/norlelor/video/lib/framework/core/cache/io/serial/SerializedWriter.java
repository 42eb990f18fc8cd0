/*
 * Serializes a value into a sibling .tmp file, renames that onto the key's file, then registers
 * the file with DiskFile, which may trim older files. Returns false on any failure.
 */
package com.norlelor.video.lib.framework.core.cache.io.serial;

import com.norlelor.video.lib.framework.core.cache.io.ObjectWriter;
import com.norlelor.video.lib.framework.core.cache.util.DiskFile;
import com.norlelor.video.lib.framework.core.cache.util.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Writes a value with Java serialization into the key's file, through a temporary file so a reader
 * never sees half a value.
 */
public class SerializedWriter implements ObjectWriter<Serializable> {
    private final DiskFile store;

    public SerializedWriter(DiskFile store) {
        this.store = store;
    }

    @Override
    public boolean write(String key, Serializable value) {
        File file = store.getFile(key);
        File parent = file.getParentFile();
        // Parent directories are created because a key may name a subdirectory; if mkdirs fails,
        // nothing is written.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        File tmp = new File(file.getPath() + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)));
            out.writeObject(value);
            out.close();
            // Nulling the stream after the explicit close means the finally block closes only a
            // stream that an exception left open.
            out = null;
            // When the first rename fails, the old file is deleted and the rename is tried once
            // more, so an existing file does not block it.
            if (!tmp.renameTo(file)) {
                file.delete();
                if (!tmp.renameTo(file)) {
                    return false;
                }
            }
            // Registering may trim; the new file is the newest, but if it alone exceeds the size
            // limit it is deleted as well.
            store.put(file);
            return true;
        } catch (Exception e) {
            Logger.error("SerializedWriter", "write " + key + " failed: " + e);
            tmp.delete();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
