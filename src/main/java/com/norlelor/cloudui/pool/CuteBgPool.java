/*
 * Keeps one shared list of reusable CuteBg instances, with both methods locked on the singleton.
 * obtain takes the first pooled instance, or a new one, and fills it from the given block. release
 * resets an instance from BLANK and returns it to the list.
 */
package com.norlelor.cloudui.pool;

import com.norlelor.cloudui.block.Cute;
import com.norlelor.cloudui.block.CuteBg;

import java.util.ArrayList;
import java.util.List;

/**
 * CuteBg 对象池，复用实例
 */
public class CuteBgPool {

    private static final CuteBgPool INSTANCE = new CuteBgPool();
    private static final CuteBg BLANK = new CuteBg();

    public static CuteBgPool getInstance() {
        return INSTANCE;
    }

    private final List<CuteBg> pool = new ArrayList<CuteBg>();

    synchronized public CuteBg obtain(Cute cute) {
        CuteBg result;

        final int size = pool.size();
        if (size == 0) {
            result = new CuteBg();
        } else {
            result = pool.get(0);
            if (result == null) {
                result = new CuteBg();
            } else {
                pool.remove(result);
            }
        }

        result.suck(cute);
        return result;
    }

    synchronized public void release(CuteBg bg) {
        if (bg != null) {
            bg.suck(BLANK);
            // The contains check stops a repeated release from pooling the same instance twice.
            if (!pool.contains(bg)) {
                pool.add(bg);
            }
        }
    }

}
