/*
 * Keeps one shared list of reusable CuteImage instances, with both public methods synchronized on
 * the singleton. obtain removes and reuses the head of the list, creating a new instance when the
 * list is empty, then fills it through suck.
 */
package com.norlelor.cloudui.pool;

import com.norlelor.cloudui.block.Cute;
import com.norlelor.cloudui.block.CuteImage;

import java.util.ArrayList;
import java.util.List;

/**
 * CuteImage 对象池，复用实例
 */
public class CuteImagePool {

    private static final CuteImagePool INSTANCE = new CuteImagePool();
    private static final CuteImage BLANK = new CuteImage();

    public static CuteImagePool getInstance() {
        return INSTANCE;
    }

    private final List<CuteImage> pool = new ArrayList<CuteImage>();

    synchronized public CuteImage obtain(Cute cute) {
        CuteImage result;

        final int size = pool.size();
        if (size == 0) {
            result = new CuteImage();
        } else {
            result = pool.get(0);
            if (result == null) {
                result = new CuteImage();
            } else {
                pool.remove(result);
            }
        }

        result.suck(cute);
        return result;
    }

    synchronized public void release(CuteImage image) {
        if (image != null) {
            // The image is passed through suck with the unused BLANK instance before it waits in
            // the list. Nothing caps the list's size.
            image.suck(BLANK);
            if (!pool.contains(image)) {
                pool.add(image);
            }
        }
    }

}
