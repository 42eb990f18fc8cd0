/*
 * Carries a list of TabInfo in data; getData hands back that list itself, null when absent.
 */
package com.norlelor.tvapi.tv2.result;

import com.norlelor.tvapi.tv2.model.TabInfo;
import com.norlelor.video.api.ApiResult;

import java.util.List;

/**
 * Answer of the tab info request.
 */
public class ApiResultTabInfo extends ApiResult {
    public List<TabInfo> data;

    public List<TabInfo> getData() {
        return data;
    }
}
