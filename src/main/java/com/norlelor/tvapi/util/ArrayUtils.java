/*
 * Stateless string helpers for the api layer: emptiness tests over arrays, comma joining, MD5 hex
 * digests used by ApiSigner and UTF-8 URL encoding.
 */
package com.norlelor.tvapi.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String helpers of the api layer.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** True when every value is null or empty. */
    public static boolean isAllEmpty(String[] values) {
        // A null array counts as all empty, and so does an empty array since the loop finds
        // nothing.
        if (values == null) {
            return true;
        }
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** True when any value is null or empty. */
    public static boolean isEmpty(String[] values) {
        // Unlike isAllEmpty, one empty entry is enough: [a, ""] gives true here but false there.
        if (values == null || values.length == 0) {
            return true;
        }
        for (String v : values) {
            if (v == null || v.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Commas go between values, none at the ends; a null element appears as the text null, so [a,
     * null] gives "a,null".
     */
    public static String join(String[] values) {
        if (values == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String digest(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The mask turns the signed byte into 0 to 255 and the format pads to two digits,
                // so 16 bytes make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** URL form of the text; null gives "". */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Form encoding, so a space becomes a plus sign.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
