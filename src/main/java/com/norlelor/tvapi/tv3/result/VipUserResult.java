/*
 * Holds a single response string from the vip users call.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * Answer of the vip users call; response keeps the answer as sent.
 */
public class VipUserResult extends ApiResult {
    public String response;
}
