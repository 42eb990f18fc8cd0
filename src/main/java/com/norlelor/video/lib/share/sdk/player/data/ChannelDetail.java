/*
 * Holds one carousel channel together with its current and next programs, which are filled in
 * through setters after construction. The channel is fixed at construction, and the id and name
 * getters fall back to 0 and an empty string when it is null. The cached flag is only ever turned
 * on: prepareForCache sets it, and nothing in this class clears it.
 */
package com.norlelor.video.lib.share.sdk.player.data;

import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVProgramCarousel;

import java.io.Serializable;

/** A carousel channel with the program it plays now and the one that comes next. */
public class ChannelDetail implements Serializable {
    private final TVChannelCarousel mChannel;
    private TVProgramCarousel mCurrent;
    private TVProgramCarousel mNext;
    private boolean mCached;

    public ChannelDetail(TVChannelCarousel channel) {
        mChannel = channel;
    }

    public TVChannelCarousel getChannel() {
        return mChannel;
    }

    public long getChannelId() {
        return mChannel != null ? mChannel.id : 0L;
    }

    public String getName() {
        return mChannel != null ? mChannel.name : "";
    }

    public void setCurrent(TVProgramCarousel current) {
        mCurrent = current;
    }

    public void setNext(TVProgramCarousel next) {
        mNext = next;
    }

    public TVProgramCarousel getCurrentProgram() {
        return mCurrent;
    }

    public TVProgramCarousel getNextProgram() {
        return mNext;
    }

    /** Marks the detail as going into the channel cache. */
    public void prepareForCache() {
        mCached = true;
    }

    public boolean isCached() {
        return mCached;
    }
}
