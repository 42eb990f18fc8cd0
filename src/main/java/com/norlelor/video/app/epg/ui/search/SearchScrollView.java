/*
 * Horizontal scroll container moved only by code, never by the stock key handling. Callers enable
 * movement with isCanScroll(true) and start an animation with smoothScrollBySlow or
 * smoothScrollToSlow. computeScroll then steps the Scroller on each frame, scrolling and
 * invalidating until it ends. On the first frame after the Scroller stops, the
 * ScrollFinishListener is told once.
 */
package com.norlelor.video.app.epg.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

/**
 * Horizontal ScrollView for search, scrolled by its own Scroller.
 */
public class SearchScrollView extends HorizontalScrollView {
    private Scroller scroller;
    private ScrollFinishListener scrollListener;
    /**
     * Holds whether the Scroller was running on the previous computeScroll call, so the
     * running-to-done edge can be detected.
     */
    private boolean wasScrolling;
    /**
     * Starts false, so every scrollTo, including those issued by computeScroll, is ignored until
     * isCanScroll(true) is called; the Scroller still advances, but the view stays put.
     */
    private boolean canScroll = false;

    public interface ScrollFinishListener {
        void onScrollFinished();
    }

    public SearchScrollView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public SearchScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
    }

    public SearchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void scrollTo(int x, int y) {
        if(canScroll) {
            super.scrollTo(x, y);
        }
    }

    /**
     * Sets the flag and returns the value just set, so it acts as a setter.
     */
    public boolean isCanScroll(boolean canScroller) {
        this.canScroll = canScroller;
        return this.canScroll;
    }

    public void setScrollListener(ScrollFinishListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void computeScroll() {

        // true while scrolling,
        // false once the scroll has reached the destination
        boolean ing = scroller.computeScrollOffset();

        // Only the first frame after the animation ends sees wasScrolling true and ing false, so
        // the listener fires once per animation.
        if (wasScrolling && !ing) {
            if (scrollListener != null) {
                scrollListener.onScrollFinished();
            }
        }

        if (ing) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // invalidate schedules another draw, which calls computeScroll again for the next
            // step.
            invalidate();
        }

        wasScrolling = ing;
    }

    public void smoothScrollToSlow(int x, int y, int duration) {
        // computeScrollOffset also advances the Scroller; a call made while an animation runs is
        // dropped, not queued. Example: at scrollX 100 with target x 400, this starts a 300 px
        // move.
        if (!scroller.computeScrollOffset()) {
            // it's at the destination
            smoothScrollBySlow(x - getScrollX(), y - getScrollY(), duration);
        }
    }

    public void smoothScrollBySlow(int dx, int dy, int duration) {
        // Starts from the current scroll position and replaces any animation already running.
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
        invalidate();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // A call with a null focused view is dropped instead of being passed to
        // HorizontalScrollView.
        if (focused != null) {
            super.requestChildFocus(child, focused);
        }
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        // Returning false turns off HorizontalScrollView's own arrow and page key scrolling,
        // leaving movement to the Scroller methods.
        return false;
    }

    public Scroller getScroller(){
        return scroller;
    }

    public boolean onRightState(){
        // True when the last started animation ends right of x 0, e.g. after
        // smoothScrollToSlow(300, 0, d) from 0; a Scroller that never started reports 0, giving
        // false.
        return scroller.getFinalX() > 0;
    }
}
