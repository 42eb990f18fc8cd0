/*
 * Channel labels answer whose data is one resource group.
 */
package com.norlelor.tvapi.vrs.result;

import com.norlelor.tvapi.vrs.model.ResourceGroup;
import com.norlelor.video.api.ApiResult;

/**
 * Answer of the channel labels request.
 */
public class ApiResultChannelLabels extends ApiResult {
    public ResourceGroup data;
}
