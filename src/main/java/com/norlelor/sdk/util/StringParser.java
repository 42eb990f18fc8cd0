/*
 * Static helpers for null-tolerant string checks, and number parsing where bad input yields a
 * caller-chosen default instead of an exception.
 */
package com.norlelor.sdk.util;

public class StringParser {
    private static final String[] EMPTY = new String[0];

    public StringParser() {
    }

    /**
     * Returns true for a null array, an empty array, or one whose elements are all null or empty.
     * A string of only spaces counts as non-empty.
     */
    public static boolean allEmpty(String... args) {
        boolean empty = true;
        if (args != null) {
            String[] array = args;
            int length = args.length;

            for (int i = 0; i < length; ++i) {
                String arg = array[i];
                if (arg != null && !arg.isEmpty()) {
                    empty = false;
                    break;
                }
            }
        }

        return empty;
    }

    public static int parseInt(String str, int defNum) {
        // Emptiness is tested before trimming, so " 42 " parses to 42. A blank "   " instead
        // reaches the parser as an empty string, throws, and returns defNum.
        if (str != null && !str.isEmpty()) {
            try {
                return Integer.parseInt(str.trim());
            } catch (Exception e) {
                return defNum;
            }
        } else {
            return defNum;
        }
    }

    public static long parseLong(String str, long defNum) {
        if (str != null && !str.isEmpty()) {
            try {
                return Long.parseLong(str.trim());
            } catch (Exception e) {
                return defNum;
            }
        } else {
            return defNum;
        }
    }

    public static int parseIntOrZero(String str) {
        return parseInt(str, 0);
    }

    public static long parseLongOrZero(String str) {
        return parseLong(str, 0L);
    }

    /**
     * Two nulls compare equal; a null against any string is unequal.
     */
    public static boolean equalsNullSafe(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
