/*
 * Holds the hot words as a plain list of strings.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

import java.util.List;

/**
 * Answer of the hot words call.
 */
public class HotWordsResult extends ApiResult {
    public List<String> data;
}
