/*
 * Small string helpers: isAllEmpty treats null and empty alike, and equalsNullSafe compares values
 * that may be null.
 */
package com.norlelor.video.player.lib.utils;

import java.util.Formatter;
import java.util.Locale;

public class StringUtils2 {
    private static StringBuilder builder = new StringBuilder();
    private static Formatter formatter = new Formatter(builder, Locale.getDefault());
    private static final String[] EMPTY_STRING_ARRAY = new String[0];

    /**
     * Returns true for a null array, no arguments, or only null or empty strings. Example: ("",
     * null) gives true, while ("", "a") gives false.
     */
    public static boolean isAllEmpty(String... strings) {
        if (strings != null) {
            for (String str : strings) {
                if (str != null && !str.isEmpty()) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    public static boolean equalsNullSafe(CharSequence first, CharSequence second) {
        // Two nulls are equal. Equality uses the first value's equals, so a String compared with a
        // StringBuilder holding the same text is not equal.
        return first == null ? second == null : first.equals(second);
    }
}
