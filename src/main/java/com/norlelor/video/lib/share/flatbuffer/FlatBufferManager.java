/*
 * Static entry point that asks the ItemStyleLoader singleton to load the item styles.
 */
package com.norlelor.video.lib.share.flatbuffer;

import com.norlelor.video.lib.share.flatbuffer.itemstyle.ItemStyleLoader;

/**
 * Loads the item styles (kept in FlatBuffers form) into the style cache.
 */
public class FlatBufferManager {

    public static void init() {
        ItemStyleLoader.getInstance().initItemStyle();
    }
}
