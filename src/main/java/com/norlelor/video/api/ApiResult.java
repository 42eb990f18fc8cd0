/*
 * A plain serializable holder. Code and msg are public fields with matching accessors, so either
 * route reads the same values. The timings are reachable only through their accessors and start as
 * null and zero.
 */
package com.norlelor.video.api;

import java.io.Serializable;
import java.util.List;

/**
 * Base of every parsed API answer: the server's code ("A00000" is success) and message, with the
 * request times and the parse time the http layer records.
 */
public class ApiResult implements Serializable {
    public String code;
    public String msg;
    private List<Integer> requestTimes;
    private int parseTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Integer> getRequestTimes() {
        return requestTimes;
    }

    public void setRequestTimes(List<Integer> requestTimes) {
        this.requestTimes = requestTimes;
    }

    public int getParseTime() {
        return parseTime;
    }

    public void setParseTime(int parseTime) {
        this.parseTime = parseTime;
    }
}
