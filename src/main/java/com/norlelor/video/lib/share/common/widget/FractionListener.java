/*
 * A single-method callback, so it can be written as a lambda.
 */
package com.norlelor.video.lib.share.common.widget;

/**
 * Told the fraction (0 to 1) of a FractionAnimator as it runs.
 */
public interface FractionListener {
    void onFractionUpdate(float fraction);
}
