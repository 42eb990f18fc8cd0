/*
 * Server time answer; the time arrives as a string inside the nested SysTime and is not parsed
 * here.
 */
package com.norlelor.tvapi.tv2.result;

import com.norlelor.video.api.ApiResult;

import java.io.Serializable;

/**
 * Answer of the server time request.
 */
public class ApiResultSysTime extends ApiResult {
    public SysTime data;

    public static class SysTime implements Serializable {
        public String sysTime;
    }
}
