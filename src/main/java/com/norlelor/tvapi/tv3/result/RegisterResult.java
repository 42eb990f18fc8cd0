/*
 * All four fields are copied into ApiDataCache's RegisterDataCache by its update method.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * Answer of the device register call: the token later calls send as Authorization, and the device's settings.
 */
public class RegisterResult extends ApiResult {
    public String authorization;
    public String encryptKey;
    public int drmEnableFlag;
    public long manId;
}
