/*
 * Pairs the returned EPGData list with the Attrs that carry its area, bucket and eventId.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.Attrs;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

/**
 * Answer of the watch-as-you-like call.
 */
public class EpgListResult extends ApiResult {
    public List<EPGData> epg;
    public Attrs attrs;
}
