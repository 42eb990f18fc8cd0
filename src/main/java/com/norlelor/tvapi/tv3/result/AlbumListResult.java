/*
 * Carries one search or album list answer: the matching EPGData resources, per-channel counts in
 * chnList, totals, and strings such as bkt and eventId. graphType is kept as a raw JSONObject.
 */
package com.norlelor.tvapi.tv3.result;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.Chn;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

/**
 * Answer of the search and album list calls: the found resources and their channels.
 */
public class AlbumListResult extends ApiResult {
    public List<EPGData> epg;
    public List<Chn> chnList;
    public int total;
    public int docs;
    public String bkt;
    public String eventId;
    public String realQuery;
    public String isreplaced;
    public JSONObject graphType;
    public long time;
}
