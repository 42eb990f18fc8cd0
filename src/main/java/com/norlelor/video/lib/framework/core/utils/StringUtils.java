package com.norlelor.video.lib.framework.core.utils;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * Null-safe string helpers: emptiness, parsing with defaults, joining and cutting.
 */
public class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** True when any of the given strings is empty. */
    public static boolean isEmpty(CharSequence... strs) {
        if (strs == null) {
            return true;
        }
        for (CharSequence s : strs) {
            if (isEmpty(s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isBlank(String str) {
        return isNullOrEmpty(str);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int getLength(String str) {
        return str == null ? 0 : str.length();
    }

    public static String append(String a, String b) {
        return (a == null ? "" : a) + (b == null ? "" : b);
    }

    public static int parse(String str, int defValue) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static long parse(String str, long defValue) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static float parse(String str, float defValue) {
        try {
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static int parseInt(String str) {
        return parse(str, 0);
    }

    public static long parseLong(String str) {
        return parse(str, 0L);
    }

    /** Splits a comma separated string into its trimmed, non-empty parts. */
    public static List<String> parseStringtoList(String str) {
        List<String> list = new ArrayList<String>();
        if (isEmpty(str)) {
            return list;
        }
        for (String s : str.split(",")) {
            if (s.trim().length() > 0) {
                list.add(s.trim());
            }
        }
        return list;
    }

    /** Formats a time in milliseconds as mm:ss, or h:mm:ss past an hour. */
    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public static String substringBefore(String str, String separator) {
        if (isEmpty(str) || separator == null) {
            return str;
        }
        int pos = str.indexOf(separator);
        return pos < 0 ? str : str.substring(0, pos);
    }

    public static String substringAfter(String str, String separator) {
        if (isEmpty(str)) {
            return str;
        }
        if (separator == null) {
            return "";
        }
        int pos = str.indexOf(separator);
        return pos < 0 ? "" : str.substring(pos + separator.length());
    }

    /** The part of str before the first a, or str itself when a is not in it. */
    public static String getBeforeAString(String str, String a) {
        return substringBefore(str, a);
    }

    /** The part of str between the first a and the next b after it, or null. */
    public static String getBetweenAandB(String str, String a, String b) {
        if (isEmpty(str) || a == null || b == null) {
            return null;
        }
        int start = str.indexOf(a);
        if (start < 0) {
            return null;
        }
        start += a.length();
        int end = str.indexOf(b, start);
        return end < 0 ? null : str.substring(start, end);
    }

    /** Removes from str every one of the comma separated strings in chars. */
    public static String filter(String str, String chars) {
        if (isEmpty(str) || isEmpty(chars)) {
            return str;
        }
        String result = str;
        for (String c : chars.split(",")) {
            if (c.length() > 0) {
                result = result.replace(c, "");
            }
        }
        return result;
    }

    /** The MD5 digest of str as lower-case hex. */
    public static String md5(String str) {
        return MD5Util.MD5(str);
    }
}
