package com.norlelor.video.lib.share.sdk.player.data;

import com.norlelor.tvapi.tv2.model.TVProgramCarousel;

public class ChannelDetail {
    private TVProgramCarousel mCurrent;
    private TVProgramCarousel mNext;
    public void setCurrent(TVProgramCarousel arg0) {
        this.mCurrent = arg0;
    }
    public void setNext(TVProgramCarousel arg0) {
        this.mNext = arg0;
    }
    public void prepareForCache() {}
    public boolean getCurrentProgram() { return false; }
    public long getChannelId() { return 0L; }
    public String getName() { return ""; }

}
