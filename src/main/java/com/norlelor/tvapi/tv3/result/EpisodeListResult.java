/*
 * Holds one page of episodes as EPGData, with the hasMore flag and the pos and total counts from
 * the answer.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

/**
 * Answer of the episode list call: one page of episodes.
 */
public class EpisodeListResult extends ApiResult {
    public List<EPGData> epg;
    public boolean hasMore;
    public int pos;
    public int total;
}
