/*
 * Keeps the cards of a page answer as an unparsed JSON string.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * Answer of the page calls: the page's cards as JSON in result.
 */
public class PageInfoResult extends ApiResult {
    public String result;
}
