/*
 * Builds the buffering indicator in code: a spinner over two white lines, one for the buffered
 * percent and one for the speed. Callers push numbers in through setBufferPercent and setNetSpeed,
 * and switchScreen rescales the two text lines to the window size.
 */
package com.norlelor.video.app.player.ui.widget.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * What the player shows while it buffers: a spinner, how much is buffered and the download speed.
 */
public class BufferingView extends LinearLayout {
    private static final float TEXT_SIZE_SP = 18f;
    private TextView percentView;
    private TextView speedView;

    public BufferingView(Context context) {
        super(context);
        init(context);
    }

    public BufferingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        percentView = new TextView(context);
        speedView = new TextView(context);
        // Both texts share the same color and size and are added after the spinner in this order,
        // so the percent sits above the speed.
        for (TextView view : new TextView[]{percentView, speedView}) {
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
            addView(view);
        }
    }

    public void setBufferPercent(int percent) {
        // The percent is shown as given, without clamping, e.g. 45 gives 45%.
        percentView.setText(percent + "%");
    }

    /**
     * The speed in bytes per second, shown in KB/s or MB/s.
     */
    public void setNetSpeed(long bytesPerSecond) {
        speedView.setText(formatSpeed(bytesPerSecond));
    }

    static String formatSpeed(long bytesPerSecond) {
        // A negative speed blanks the line.
        if (bytesPerSecond < 0) {
            return "";
        }
        if (bytesPerSecond >= 1024L * 1024L) {
            // From 1048576 bytes/s up, the speed is shown in MB with one decimal, e.g. 1572864
            // gives 1.5MB/s; Locale.US keeps the decimal dot whatever the device locale.
            return String.format(Locale.US, "%.1fMB/s", bytesPerSecond / (1024f * 1024f));
        }
        // Below that, whole KB truncated by integer division: 1536 gives 1KB/s and 500 gives
        // 0KB/s.
        return (bytesPerSecond / 1024L) + "KB/s";
    }

    /**
     * The texts shrink with the player window.
     */
    public void switchScreen(boolean fullScreen, float scale) {
        // Full screen keeps 18sp; in a window the size scales, e.g. scale 0.5 gives 9sp.
        float size = fullScreen ? TEXT_SIZE_SP : TEXT_SIZE_SP * scale;
        percentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        speedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
