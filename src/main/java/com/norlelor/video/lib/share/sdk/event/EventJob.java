package com.norlelor.video.lib.share.sdk.event;

import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;

public interface EventJob {
    void setEventEnabled(boolean arg0);
    void link(BaseJob[] arg0);
    void setNextJobs(BaseJob[] arg0);
    void setShared(boolean arg0);

}
