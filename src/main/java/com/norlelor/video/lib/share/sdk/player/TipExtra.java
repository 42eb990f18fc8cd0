/*
 * Mutable holder of extra data for a tip: the bit stream, video, message, tip text and sub text.
 * Each setter stores its value and returns this, so several setters can be chained in one
 * expression; values that are never set stay null.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class TipExtra implements TipConfig {
    private BitStream mBitStream;
    private IVideo mVideo;
    private String mMessage;
    private String mTipText;
    private String mSubText;
    public TipExtra setBitStream(BitStream bitStream) {
        this.mBitStream = bitStream;
        return this;
    }
    public TipExtra setVideo(IVideo video) {
        this.mVideo = video;
        return this;
    }
    public TipExtra setMessage(String message) {
        this.mMessage = message;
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
