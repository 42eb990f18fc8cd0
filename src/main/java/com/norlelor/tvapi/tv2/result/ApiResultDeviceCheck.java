/*
 * Carries the device check data; shared by the deviceCheckP and dynamicQ requests.
 */
package com.norlelor.tvapi.tv2.result;

import com.norlelor.tvapi.tv2.model.DeviceCheck;
import com.norlelor.video.api.ApiResult;

/**
 * Answer of the device check requests.
 */
public class ApiResultDeviceCheck extends ApiResult {
    public DeviceCheck data;
}
