/*
 * Viewership answer whose data lists play counts as longs.
 */
package com.norlelor.tvapi.vrs.result;

import com.norlelor.video.api.ApiResult;

import java.util.List;

/**
 * Answer of the viewership request: the play counts.
 */
public class ApiResultViewership extends ApiResult {
    public List<Long> data;
}
