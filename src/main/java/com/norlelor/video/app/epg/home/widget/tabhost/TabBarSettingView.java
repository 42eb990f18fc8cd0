/*
 * Focusable text button that forwards its focus changes and clicks to the two listeners set on it.
 * The listeners are read when each event happens, so they can be set at any time, and events are
 * dropped while a listener is null. Calling setOnFocusChangeListener or setOnClickListener on the
 * view from outside would replace this forwarding, since a View holds only one of each.
 */
package com.norlelor.video.app.epg.home.widget.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The button at the end of the tab bar that opens the tab manager.
 */
public class TabBarSettingView extends TextView {
    private OnSettingFocusChangeListener focusChangeListener;
    private OnSettingClickListener clickListener;

    public interface OnSettingFocusChangeListener {
        void onFocusChange(View view, boolean hasFocus);
    }

    public interface OnSettingClickListener {
        void onClick(View view);
    }

    public TabBarSettingView(Context context) {
        this(context, null);
    }

    public TabBarSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        // Focus is forwarded through the setting interface so that outside code never has to
        // replace this view's own listener.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    public void setTabBarSettingFocusChangeListener(OnSettingFocusChangeListener l) {
        focusChangeListener = l;
    }

    public void setTabBarSettingClickListener(OnSettingClickListener l) {
        clickListener = l;
    }
}
