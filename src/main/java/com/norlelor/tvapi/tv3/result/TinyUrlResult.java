/*
 * Wraps the short url answer; TinyUrl holds the returned tinyurl string.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

import java.io.Serializable;

/**
 * Answer of the short url call.
 */
public class TinyUrlResult extends ApiResult {
    public TinyUrl data;

    public static class TinyUrl implements Serializable {
        public String tinyurl;
    }
}
