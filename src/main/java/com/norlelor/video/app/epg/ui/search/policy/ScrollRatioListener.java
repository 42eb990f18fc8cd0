/*
 * Tracks what fraction of a view's width lies left of the right edge of the window's visible
 * frame, and passes each new value together with the previous one to overridable hooks. Scroll
 * notifications are registered only while the view is attached, toggled by the attach-state
 * callbacks. The constructor registers at once if the view is already attached. Layout
 * notifications arrive only if a caller adds this as a global layout listener, since it never
 * registers itself for them.
 */
package com.norlelor.video.app.epg.ui.search.policy;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.norlelor.video.app.epg.ui.search.pingback.ViewStateHelper;

/**
 * Reports how much of the view's width is visible in the window.
 */
public class ScrollRatioListener implements View.OnAttachStateChangeListener,
        ViewTreeObserver.OnGlobalLayoutListener,
        ViewTreeObserver.OnScrollChangedListener {
    private final Rect visibleRect = new Rect();
    private final int[] locationInWindow = new int[2];
    private View view;
    /**
     * Starts at 0 and is shared by the scroll and layout paths, so each hook gets the previous
     * value from either source.
     */
    private float lastRatio;

    public ScrollRatioListener(View view) {
        this.view = view;
        this.view.addOnAttachStateChangeListener(this);
        if (ViewStateHelper.isAttachedToWindow(this.view)) {
            this.view.getViewTreeObserver().addOnScrollChangedListener(this);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        view.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        view.getViewTreeObserver().removeOnScrollChangedListener(this);
    }

    @Override
    public void onScrollChanged() {
        view.getLocationInWindow(locationInWindow);
        view.getWindowVisibleDisplayFrame(visibleRect);

        // Distance from the view's left edge to the frame's right edge, divided by width minus one
        // and capped at 1; a zero width gives 0. Example: left at 1500, frame right at 1920 and
        // width 841 give 420/840 = 0.5. A view starting right of the frame edge gets a negative
        // value, since there is no lower clamp.
        final float ratio = view.getWidth() == 0 ? 0 : (Math.min(1.0f, (visibleRect.right - locationInWindow[0]) * 1.0f / (view.getWidth() - 1)));
        onScrollRatio(lastRatio, ratio);
        lastRatio = ratio;
    }

    @Override
    public void onGlobalLayout() {
        view.getLocationInWindow(locationInWindow);
        view.getWindowVisibleDisplayFrame(visibleRect);

        final float ratio = view.getWidth() == 0 ? 0 : (Math.min(1.0f, (visibleRect.right - locationInWindow[0]) * 1.0f / (view.getWidth() - 1)));
        onLayoutRatio(lastRatio, ratio);
        lastRatio = ratio;
    }

    public void onScrollRatio(float lastRatio, float ratio) {
        onRatioChanged(lastRatio, ratio);
    }

    public void onLayoutRatio(float lastRatio, float ratio) {
        onRatioChanged(lastRatio, ratio);
    }

    /**
     * Both paths end here; override this to act on any ratio, or override onScrollRatio or
     * onLayoutRatio to tell the two sources apart.
     */
    public void onRatioChanged(float lastRatio, float ratio) {

    }
}
