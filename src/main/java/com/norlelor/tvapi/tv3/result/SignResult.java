/*
 * Holds currSignDays and a status code from the sign-in answer.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * Answer of the sign-in call.
 */
public class SignResult extends ApiResult {
    public int currSignDays;
    public int status;
}
