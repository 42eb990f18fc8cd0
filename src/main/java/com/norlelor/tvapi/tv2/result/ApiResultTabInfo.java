package com.norlelor.tvapi.tv2.result;

import com.norlelor.tvapi.tv2.model.TabInfo;
import com.norlelor.video.api.ApiResult;

/**
 * Answer of the tab info request.
 */
public class ApiResultTabInfo extends ApiResult {
    public TabInfo data;

    public TabInfo getData() {
        return data;
    }
}
