/*
 * Holds the server time as one long.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * Answer of the server time call (ms).
 */
public class TimeResult extends ApiResult {
    public long time;
}
