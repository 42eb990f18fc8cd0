/*
 * Package content answer whose data is a list of channel labels.
 */
package com.norlelor.tvapi.vrs.result;

import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.video.api.ApiResult;

import java.util.List;

/**
 * Answer of the package content request.
 */
public class ApiResultPackageContent extends ApiResult {
    public List<ChannelLabel> data;
}
