/*
 * isEmpty treats null and zero-length strings alike; whitespace still counts as content.
 */
package com.norlelor.imageprovider.private_;

/**
 * String helpers of the image module.
 */
public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
