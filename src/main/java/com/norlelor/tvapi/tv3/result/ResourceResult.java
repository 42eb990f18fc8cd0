/*
 * Holds one page of a resource group: the EPGData items with the answer's pos and total.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

/**
 * Answer of the resource call: one page of a resource group.
 */
public class ResourceResult extends ApiResult {
    public List<EPGData> epg;
    public int pos;
    public int total;
}
