/*
 * Holds the tab info answer as a list of TabData entries.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.TabData;

import java.util.List;

/**
 * Answer of the tab info call.
 */
public class TabInfoResult extends ApiResult {
    public List<TabData> data;
}
