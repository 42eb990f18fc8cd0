/*
 * TextView that refuses post and postDelayed, returning false, when it is detached from a window
 * and the call comes from a thread other than the main one; the attached flag follows the window
 * attach and detach callbacks.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norlelor.video.lib.share.data.callback.UiHandler;

public class MarqueeTextView extends TextView {

    private boolean attachedToWindow = false;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
    }

    @Override
    public boolean post(Runnable action) {
        // Either condition lets the runnable through: a detached view called on the main thread
        // still posts, and an attached view accepts posts from any thread.
        return attachedToWindow || UiHandler.isMainThread() ? super.post(action) : false;
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        return attachedToWindow || UiHandler.isMainThread() ? super.postDelayed(action, delayMillis) : false;
    }
    
}
