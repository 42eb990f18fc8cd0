/*
 * Scales a view up on focus gain and back on loss through FocusAnimUtils, using 1.1 by default or
 * a caller-given scale, with a duration of 200.
 */
package com.norlelor.video.app.epg.home.childmode;

import android.view.View;

import com.norlelor.video.lib.share.utils.FocusAnimUtils;

public class FocusScaleListener implements View.OnFocusChangeListener {

    private float focusScale = 1.1f;
    private int duration = 200;

    public FocusScaleListener() {
    }

    public FocusScaleListener(float focusScale) {
        this.focusScale = focusScale;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        FocusAnimUtils.animateFocusScale(v, hasFocus, focusScale, duration);
    }
}
