/*
 * Computes MD5 signatures for passport requests by turning the signed values into one fixed text
 * and hashing it with ArrayUtils.digest; it keeps no state.
 */
package com.norlelor.tvapi.tv3.sign;

import android.util.Base64;

import com.norlelor.tvapi.util.ArrayUtils;

import java.util.Vector;

/**
 * Signatures of the passport calls: an MD5 over the signed values, which the server recomputes.
 */
public final class ApiSigner {
    private ApiSigner() {
    }

    /**
     * Value "abc" and key "k" hash the text "abc_k".
     */
    public static String sign(String value, String key) {
        return ArrayUtils.digest(value + "_" + key);
    }

    /**
     * Every value gets a trailing bar and null counts as empty, so [a, null, b] hashes "a||b|";
     * order matters.
     */
    public static String sign(Vector<String> params) {
        StringBuilder sb = new StringBuilder();
        for (String p : params) {
            sb.append(p == null ? "" : p).append('|');
        }
        return ArrayUtils.digest(sb.toString());
    }

    /** A missing value is sent empty. */
    public static void prepareParams(Vector<String> params) {
        for (int i = 0; i < params.size(); i++) {
            if (params.get(i) == null) {
                params.set(i, "");
            }
        }
    }

    /** The platform's cipher is not known here: the value is sent in Base64, encoded but not hidden. */
    public static String encrypt(String value, String key) {
        return value == null ? "" : Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
    }
}
