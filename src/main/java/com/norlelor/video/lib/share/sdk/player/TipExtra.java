package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class TipExtra implements TipConfig {
    private BitStream mBitStream;
    private IVideo mVideo;
    private String mMessage;
    private String mTipText;
    private String mSubText;
    public TipExtra setBitStream(BitStream arg0) {
        this.mBitStream = arg0;
        return this;
    }
    public TipExtra setVideo(IVideo arg0) {
        this.mVideo = arg0;
        return this;
    }
    public TipExtra setMessage(String arg0) {
        this.mMessage = arg0;
        return this;
    }
    public TipExtra setTipText(String text) {
        this.mTipText = text;
        return this;
    }
    public TipExtra setSubText(String subText) {
        this.mSubText = subText;
        return this;
    }

}
