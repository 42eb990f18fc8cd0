package com.norlelor.video.app.player.perftracker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norlelor.sdk.util.monitor.NoOpPrinter;
import com.norlelor.video.app.player.R;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.lib.utils.PlayerDebugUtils;

import java.lang.ref.WeakReference;

/**
 * Perf-tracker implementation using floating window.
 *
 */
public class FloatingWindowTracker extends NoOpPrinter {
    /**
     * Read once at class load, so a later change to debug mode is not picked up here.
     */
    private static final boolean debugEnabled = PlayerDebugUtils.isDebugMode();
    private static String TAG;

    /** Main thread handler. */
    private Handler handler = new Handler(Looper.getMainLooper());

    /** Weak reference of Context. */
    private WeakReference<Context> contextRef = null;

    /** Tag of log. */
    private String tag = null;

    /** Config object holding key configurations. */
    private ITrackerConfig config = new DefaultTrackerConfig() {
    };

    /** Root view of the floating window. */
    private View view = null;

    /** Floating window. */
    private FloatWindow floatingWindow = null;

    /**
     * Constructor.
     *
     * @param context Context of the module.
     * @param config Key configurations for tracker.
     */
    public FloatingWindowTracker(Context context, ITrackerConfig config) {
        // Holds the context weakly so the tracker does not keep it alive after the module is gone.
        this.contextRef = new WeakReference<Context>(context);

        // Replaces the default config; a null config makes the first record or log call throw.
        this.config = config;
    }

    /**
     * Print a line of string.
     *
     * @param string The string to print.
     */
    @Override
    public void print(String string) {
        // A String argument sets the current running line, while a CharSequence is appended as a
        // record.
        updateRunningText(string);
    }

    /**
     * Print a line of CharSequence.
     *
     * @param string The string to print.
     */
    @Override
    public void print(CharSequence string) {
        // Overload resolution on the static type chooses the method, so a String passed as a
        // CharSequence is recorded instead.
        recordData(string);
    }

    /**
     * Stop tracking.
     */
    @Override
    public void print() {
        // The no-argument print marks the end of tracking.
        stopTrack();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("FloatingWindow").append("@").append(super.hashCode());
        stringBuilder.append("{");

        stringBuilder.append(", context=").append(this.contextRef);

        stringBuilder.append("}");

        return stringBuilder.toString();
    }

    /**
     * The lookup runs on the calling thread and only the append is posted, so text is changed only
     * on the main thread.
     */
    private void appendText(final View view, final int resId, final CharSequence text) {
        // The view is never assigned in this class, so window output is skipped while it stays
        // null.
        if (view != null) {
            final TextView textView = (TextView) view.findViewById(resId);
            if (textView != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        textView.append(text);
                    }
                });
            }
        }
    }

    private void setText(final View view, final int resId, final String text) {
        if (view != null) {
            final TextView textView = (TextView) view.findViewById(resId);
            if (textView != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        textView.setText(text);
                    }
                });
            }
        }
    }

    /**
     * Print the specified string using specified method.
     *
     * @param string String to print.
     */
    private void logMessage(String string) {
        ITrackerConfig.LogType logType = config.getLogType();
        // LOGBUFFER falls through to default and logs nothing.
        switch (logType) {
            case LOGCAT:
                if (LogUtils.mIsDebug) {
                    // Uses the instance tag, which stays null unless it is set elsewhere.
                    LogUtils.d(tag, string);
                }
                break;

            case BOTH:
                if (LogUtils.mIsDebug) {
                    LogUtils.d(tag, string);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Set the currently running text of the window.
     *
     * @param string The text to show.
     */
    private void updateRunningText(String string) {
        setText(view, R.id.txt_currentrunning, string);
    }

    /**
     * Print the specified string using specified method.
     *
     * @param text Data to record.
     */
    private void recordData(CharSequence text) {
        ITrackerConfig.TrackType trackType = config.getTrackType();
        switch (trackType) {
            case FLOATWINDOW_ONLY:
                appendText(view, R.id.txt_datarecord, text);
                break;

            case LOG_ONLY:
                // Needs a non-null text, since toString is called before logging.
                logMessage(text.toString());
                break;

            case BOTH:
                appendText(view, R.id.txt_datarecord, text);
                logMessage(text.toString());
                break;

            default:
                break;
        }
    }

    /**
     * Stop tracking by hiding the floating window.
     *
     */
    public void stopTrack() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "stopTrack: mFloatingWindow=" + floatingWindow);
        }

        // Only hides the window; the window is not released and can be shown again.
        if (floatingWindow != null) {
            floatingWindow.hide();
        }
    }
}
