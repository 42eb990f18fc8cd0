/*
 * Holds the vip check answer and lets the caller verify it by recomputing the signature with
 * ApiSigner.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.sign.ApiSigner;

/**
 * Answer of the account vip check: the data and the server's signature of it.
 */
public class CheckAccountVipResult extends ApiResult {
    public String data;
    public String sign;
    public String agenttype;

    /** True when sign is the signature of data for the agent type. */
    public boolean checkSign() {
        // Missing data or a missing sign makes the check false.
        return data != null && sign != null && sign.equals(ApiSigner.sign(data, agenttype));
    }
}
