/*
 * Holds the point count returned for a completed task.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * Answer of the point task complete call.
 */
public class PointTaskCompleteResult extends ApiResult {
    public int point;
}
