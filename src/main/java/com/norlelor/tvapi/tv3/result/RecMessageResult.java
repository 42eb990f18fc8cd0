/*
 * Holds the recommended EPGData list with its area, bucket and eventId strings, the same three
 * that Attrs groups.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

/**
 * Answer of the recommended message call.
 */
public class RecMessageResult extends ApiResult {
    public List<EPGData> epg;
    public String area;
    public String bucket;
    public String eventId;
}
