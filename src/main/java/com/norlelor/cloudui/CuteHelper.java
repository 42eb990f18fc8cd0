/*
 * Turns an array of block descriptions into pooled image, text and background instances bound to a
 * cloud view, and hands such instances back to their pools. createCutes first passes the view's
 * current array to recycle, then fills a new array of the same length. Each slot comes from the
 * singleton pool for that element's type, filled from the matching input element.
 */
package com.norlelor.cloudui;

import com.norlelor.cloudui.pool.CuteBgPool;
import com.norlelor.cloudui.pool.CuteImagePool;
import com.norlelor.cloudui.pool.CuteTextPool;
import com.norlelor.cloudui.block.Cute;
import com.norlelor.cloudui.block.CuteBg;
import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.block.CuteText;
import com.norlelor.cloudui.utils.CuteUtils;

public class CuteHelper {

    /**
     * Each element goes back to the pool for its runtime class, and elements of any other class
     * are skipped.
     */
    public static void recycle(Cute[] cuteArray) {
        int size = CuteUtils.getSize(cuteArray);
        for (int i = 0; i < size; i++) {
            Cute cute = cuteArray[i];
            if (cute instanceof CuteImage) {
                CuteImagePool.getInstance().release((CuteImage) cute);
            } else if (cute instanceof CuteText) {
                CuteTextPool.getInstance().release((CuteText) cute);
            } else if (cute instanceof CuteBg) {
                CuteBgPool.getInstance().release((CuteBg) cute);
            }
        }
    }

    /**
     * Returns null for an empty input. An element whose type is not img, txt or bg leaves its slot
     * null. Every element must be non-null because its type is read.
     */
    public static Cute[] createCutes(CloudViewGala cloudView, Cute[] cuteArray) {
        Cute[] result = null;
        // 获取原来的cuteArray，以便回收
        if (cloudView != null) {
            Cute[] oldCuteArray = cloudView.getCuteArray();
            // Recycling before obtaining lets the old instances be handed out again for the new
            // array.
            recycle(oldCuteArray);
        }
        if (!CuteUtils.isEmpty(cuteArray)) {
            int size = cuteArray.length;
            for (int i = 0; i < size; i++) {
                if (result == null) {
                    result = new Cute[size];
                }
                Cute cute = cuteArray[i];
                String type = cute.getType();
                if ("img".equals(type)) {
                    CuteImage image = CuteImagePool.getInstance().obtain(cute);
                    image.setCloudView(cloudView);
                    result[i] = image;
                } else if ("txt".equals(type)) {
                    CuteText text = CuteTextPool.getInstance().obtain(cute);
                    text.setCloudView(cloudView);
                    result[i] = text;
                } else if ("bg".equals(type)) {
                    CuteBg bg = CuteBgPool.getInstance().obtain(cute);
                    if (cloudView != null) {
                        // Besides taking its slot, the background block is also registered on the
                        // view.
                        cloudView.setCuteBg(bg);
                    }
                    bg.setCloudView(cloudView);
                    result[i] = bg;
                }
            }
        }
        return result;
    }

}
