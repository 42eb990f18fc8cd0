/*
 * Scrolls horizontally and, whenever the framework scrolls to bring a child rectangle on screen,
 * goes past it by an extra distance. This shows more of the content beyond the child.
 * setExtraDistance sets the extra amount, and a negative value selects DEFAULT_DISTANCE.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

public class VipHorizontalScrollView extends HorizontalScrollView {

    public static final int DEFAULT_DISTANCE;
    static {
        // Resolved to pixels once, at class load, from the application context that AppRuntimeEnv
        // holds.
        DEFAULT_DISTANCE = (int) AppRuntimeEnv.get().getApplicationContext().getResources()
                .getDimension(R.dimen.dimen_100dp);
    }

    /**
     * Starts at 0, so no extra distance is added until setExtraDistance is called.
     */
    private int extraDistance;

    public VipHorizontalScrollView(Context context) {
        super(context);
    }

    public VipHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        int childDistance = super.computeScrollDeltaToGetChildRectOnScreen(rect);
        int distance = extraDistance < 0 ? DEFAULT_DISTANCE : extraDistance;
        // A delta of zero stays zero. Otherwise the extra is added in the scroll's own direction:
        // a delta of 40 with extraDistance 20 becomes 60, and -40 becomes -60.
        return childDistance == 0 ? childDistance : childDistance > 0 ? (childDistance + distance)
                : (childDistance - distance);
    }

    /**
     * set the extra scroll distance; a negative value uses DEFAULT_DISTANCE
     */
    public void setExtraDistance(int extraDistance) {
        this.extraDistance = extraDistance;
    }
}
