/*
 * Returns the asked resources as a list of EPGData in the answer's data field.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

/**
 * Answer of the epg updates call: the current state of the asked resources.
 */
public class EpgUpdatesResult extends ApiResult {
    public List<EPGData> data;
}
