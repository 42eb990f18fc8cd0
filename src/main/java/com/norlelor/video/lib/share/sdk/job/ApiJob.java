package com.norlelor.video.lib.share.sdk.job;

import com.norlelor.sdk.util.task.Cancellable;

public class ApiJob {
    public String getApiName() { return ""; }
    public String getTvIdKey() { return ""; }
    public void onRun(Cancellable cancellable) {}

}
