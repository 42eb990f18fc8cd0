/*
 * Wraps the lottery init answer; start_time and end_time stay strings as sent, unparsed.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

import java.io.Serializable;

/**
 * Answer of the lottery init call: the lottery's time span.
 */
public class LotteryInitResult extends ApiResult {
    public Lottery data;

    public static class Lottery implements Serializable {
        public String start_time;
        public String end_time;
    }
}
