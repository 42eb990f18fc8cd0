/*
 * String checks for the widgets that accept null.
 */
package com.norlelor.video.widget.util;

public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True when every one of the strings is null or empty. */
    public static boolean isAllEmpty(CharSequence... values) {
        // A null array and a call with no arguments both give true.
        if (values == null) {
            return true;
        }
        for (CharSequence v : values) {
            if (!isEmpty(v)) {
                return false;
            }
        }
        return true;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Unlike equals, two nulls give false here: a null first argument always gives false.
     */
    public static boolean equalsNullSafe(String a, String b) {
        return a != null && a.equals(b);
    }
}
