/*
 * Extends ApiResult with a single string data field, left for callers to parse.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * Answer whose data is one string.
 */
public class ApiResultData extends ApiResult {
    public String data;
}
