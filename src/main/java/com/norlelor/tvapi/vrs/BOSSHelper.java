/*
 * Holds the membership on-demand info request, one shared VrsServer whose single slot takes the
 * ids.
 */
package com.norlelor.tvapi.vrs;

import com.norlelor.tvapi.vrs.result.ApiResultVodInfo;

/**
 * The VRS requests of the membership (boss) service.
 */
public final class BOSSHelper {
    public static final VrsServer<ApiResultVodInfo> queryVodInfo = new VrsServer<ApiResultVodInfo>(
            "boss/vodInfo?ids=%s", ApiResultVodInfo.class, "queryVodInfo");

    private BOSSHelper() {
    }
}
