package com.norlelor.video.lib.share.sdk.job;

public interface Job {
    void setAsync(boolean arg0);

}
