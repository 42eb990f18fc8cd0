/*
 * Null-safe string tests used to match voice keywords.
 */
package com.norlelor.tv.voice.core;

/**
 * Keyword comparisons of the voice module.
 */
public class VoiceUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean equal(String a, String b) {
        // Two nulls count as equal; a null and a non-null do not.
        return a == null ? b == null : a.equals(b);
    }

    /** True when the said words hold the keyword. */
    public static boolean contain(String said, String keyword) {
        // A null or empty value on either side gives false.
        return !isEmpty(said) && !isEmpty(keyword) && said.contains(keyword);
    }

    /** True when the said words match the keyword, read as a regular expression. */
    public static boolean match(String said, String keyword) {
        if (isEmpty(said) || isEmpty(keyword)) {
            return false;
        }
        try {
            // Example: "play next" matches the pattern "play.*" but not "play", because matches
            // needs the whole string to fit.
            return said.matches(keyword);
        } catch (RuntimeException e) {
            // An invalid pattern falls back to plain equality.
            return said.equals(keyword);
        }
    }
}
