/*
 * On-demand info answer whose data holds a total kept as a string.
 */
package com.norlelor.tvapi.vrs.result;

import com.norlelor.video.api.ApiResult;

import java.io.Serializable;

/**
 * Answer of the on-demand info request.
 */
public class ApiResultVodInfo extends ApiResult {
    public VodInfo data;

    public static class VodInfo implements Serializable {
        public String total;
    }
}
