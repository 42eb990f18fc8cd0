/*
 * Bus message that pairs a status code, the API result and the request task that produced it. As
 * built by the request task, the result is non-null only for code 0, and the controller uses the
 * task to drop the request from its pending list.
 */
package com.norlelor.video.app.epg.home.childmode.reminder;

import com.norlelor.tvapi.tv3.result.ChildrenModeResult;

/**
 * 提醒请求结果
 */
public class ReminderResult {
    private int code; // 0 表示 api 请求，并未失败
    private ChildrenModeResult result;
    private ReminderRequestTask task;

    public ReminderResult(int code, ReminderRequestTask task, ChildrenModeResult result) {
        this.code = code;
        this.result = result;
        this.task = task;
    }

    public int getCode() {
        return code;
    }

    public ChildrenModeResult getResult() {
        return result;
    }

    public ReminderRequestTask getTask() {
        return task;
    }
}
