/*
 * Holds the answer's data as one EPGData, the same type the list answers use.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;

/**
 * Answer of the epg info call: one resource.
 */
public class EpgInfoResult extends ApiResult {
    public EPGData data;
}
