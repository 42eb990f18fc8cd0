/*
 * Both values are fixed at construction and stored as given; getRatio returns the ratio whether or
 * not the ratio is enabled.
 */
package com.norlelor.video.lib.share.sdk.player;

/**
 * How a page wants its embedded player laid out: whether the video keeps a given ratio, and that
 * ratio (as PlayerView.setRatio takes them).
 */
public class PlayerConfig {
    private final boolean mRatioEnabled;
    private final float mRatio;

    public PlayerConfig(boolean ratioEnabled, float ratio) {
        mRatioEnabled = ratioEnabled;
        mRatio = ratio;
    }

    public boolean isRatioEnabled() {
        return mRatioEnabled;
    }

    public float getRatio() {
        return mRatio;
    }
}
