/*
 * Holds the data string, signature and agent type; unlike CheckAccountVipResult, it has no
 * checkSign.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * Answer of the vip monitor call: the data and the server's signature of it.
 */
public class SecureCheckVipResult extends ApiResult {
    public String dataString;
    public String sign;
    public String agenttype;
}
