/*
 * Hashes text with MD5 over its UTF-8 bytes and returns 32 lower-case hex digits; null text or any
 * failure gives null.
 */
package com.norlelor.video.lib.framework.core.utils;

import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex text.
 */
public class MD5Util {
    public static String MD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes to two digits, e.g. -1 gives ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.e("MD5Util", "MD5: ", e);
            return null;
        }
    }
}
