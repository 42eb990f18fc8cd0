/*
 * Mutable holder for a tip's position, offset and timeout as plain ints. Each setter returns this,
 * so calls chain, as in new TipParams().setPosition(1).setTimeout(3000). A field that is never set
 * reads back as 0.
 */
package com.norlelor.video.player.lib.base;

public class TipParams {
    private int offset;
    private int position;
    private int timeout;

    public TipParams setPosition(int position) {
        this.position = position;
        return this;
    }

    public int getPosition() {
        return this.position;
    }

    public TipParams setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public int getOffset() {
        return this.offset;
    }

    public TipParams setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public int getTimeout() {
        return this.timeout;
    }
}
