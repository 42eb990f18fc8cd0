/*
 * Holds the isNewDev flag and a noAdDay count from the answer.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * Answer of the new device call.
 */
public class NewDeviceResult extends ApiResult {
    public boolean isNewDev;
    public int noAdDay;
}
