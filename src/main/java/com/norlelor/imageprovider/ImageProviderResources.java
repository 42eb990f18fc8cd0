/*
 * Groups two fixed two-element arrays of attribute ids under a nested Styleable holder.
 */
package com.norlelor.imageprovider;

public final class ImageProviderResources
{
    public static final class Styleable {
        public static final int[] firstAttrs = new int[]{2130771968, 2130771969};
        public static final int[] secondAttrs = new int[]{2130771970, 2130771971};
    }
}
