/*
 * Holds one int from the children mode answer, read as the suggested action.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * Answer of the children mode call; suggestAction 1 asks to suggest the children mode.
 */
public class ChildrenModeResult extends ApiResult {
    public int suggestAction;
}
