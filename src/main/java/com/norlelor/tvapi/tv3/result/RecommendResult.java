/*
 * Holds the recommended resources as a plain EPGData list, with no pingback attributes.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

/**
 * Answer of the recommend call.
 */
public class RecommendResult extends ApiResult {
    public List<EPGData> epg;
}
