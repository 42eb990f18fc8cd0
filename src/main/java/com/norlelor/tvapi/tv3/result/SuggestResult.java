/*
 * Holds the suggestions as a list of SuggestModel entries.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.SuggestModel;

import java.util.List;

/**
 * Answer of the search suggest call.
 */
public class SuggestResult extends ApiResult {
    public List<SuggestModel> data;
}
