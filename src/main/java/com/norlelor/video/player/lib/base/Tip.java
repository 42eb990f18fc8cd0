/*
 * Value object for one tip: its type, display duration, the error listener to run, and its
 * TipConfig. It is filled through the constructor, and only the duration can change afterwards. It
 * serves both the ITip and the SDK Tip interfaces, with the same getters answering for each.
 * toString shows the type code, the duration and the listener, but leaves out the config.
 */
package com.norlelor.video.player.lib.base;

import com.norlelor.video.lib.share.sdk.player.ITip;
import com.norlelor.video.lib.share.sdk.player.TipConfig;
import com.norlelor.video.lib.share.sdk.player.TipType;
import com.norlelor.video.lib.share.sdk.player.ui.ErrorListener;

public class Tip implements ITip, com.norlelor.video.lib.share.sdk.player.Tip {
    private TipConfig config;
    private int duration;
    private ErrorListener runnable;
    private TipType tipType;

    public Tip(TipType tipType, int duration, ErrorListener runnable, TipConfig config) {
        this.tipType = tipType;
        this.duration = duration;
        this.runnable = runnable;
        this.config = config;
    }

    @Override
    public TipType getType() {
        return this.tipType;
    }

    @Override
    public int getDuration() {
        return this.duration;
    }

    /**
     * The only setter, so a tip's duration can be adjusted after creation while the other three
     * fields stay fixed.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public TipConfig getConfig() {
        return this.config;
    }

    @Override
    public ErrorListener getRunnable() {
        return this.runnable;
    }

    @Override
    public String toString() {
        // A null tipType prints as "null" rather than throwing; the config is not included.
        return new StringBuilder().append("Tip@").append(Integer.toHexString(hashCode())).append("{").append(", type:")
                .append(this.tipType == null ? null : this.tipType.getCode()).append(", duration:").append(this.duration)
                .append(", runnable:").append(this.runnable).append("}").toString();
    }
}
