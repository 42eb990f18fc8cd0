/*
 * Wraps the play authorization answer and tells whether only a preview is allowed.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

import java.io.Serializable;

/**
 * Answer of the play authorization call; prv is 1 when only a preview may be played.
 */
public class AuthVideoResult extends ApiResult {
    public AuthData data;

    /**
     * Missing data counts as no preview, so the result is false.
     */
    public boolean canPreview() {
        return data != null && data.prv == 1;
    }

    public static class AuthData implements Serializable {
        public int prv;
    }
}
