/*
 * Wraps the opt token answer; OptData holds the returned opt_key string.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

import java.io.Serializable;

/**
 * Answer of the opt token call.
 */
public class GenerateOptResult extends ApiResult {
    public OptData data;

    public static class OptData implements Serializable {
        public String opt_key;
    }
}
