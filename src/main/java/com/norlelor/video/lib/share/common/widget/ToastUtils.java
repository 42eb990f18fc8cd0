/*
 * Each instance is one toast request. show picks the platform length, adds the instance to the
 * shared SHOWING list, tells the callback and posts a timed hide on the main looper. hide cancels
 * that post, removes the instance from the list and reports only if it was still listed. As a
 * result, a timed hide and a cancelAll report once between them.
 */
package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Toasts with a duration in milliseconds: the toast is shown for the platform length nearest to
 * it, and the callback hears of the hide when the duration has passed.
 */
public class ToastUtils {
    /**
     * Bound to the main looper, so timed hides run on the UI thread whichever thread calls show.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Shared by every instance and guarded by synchronizing on itself. Entries are removed both by
     * direct hides and by handler-run hides.
     */
    private static final List<ToastUtils> SHOWING = new ArrayList<ToastUtils>();
    private static final int TYPE_CIRCLE = 1000;

    private final Context context;
    private final CharSequence message;
    private final int duration;
    private final int type;
    private ToastCallback callback;
    private Toast toast;
    /**
     * A Runnable per instance, so removeCallbacks in hide cancels only this toast's pending hide.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private ToastUtils(Context context, CharSequence message, int duration, int type) {
        this.context = context;
        this.message = message;
        this.duration = duration;
        this.type = type;
    }

    public static ToastUtils makeToast(Context context, CharSequence message, int duration, int type) {
        return new ToastUtils(context, message, duration, type);
    }

    public static ToastUtils makeToast(Context context, CharSequence message, int duration) {
        return makeToast(context, message, duration, 0);
    }

    public static ToastUtils makeToast(Context context, int resId, int duration) {
        // The resource text is read when the toast is made, not when it shows.
        return makeToast(context, context.getText(resId), duration, 0);
    }

    public static ToastUtils makeText(Context context, CharSequence message, int duration) {
        return makeToast(context, message, duration, 0);
    }

    public static ToastUtils makeText(Context context, int resId, int duration) {
        return makeToast(context, resId, duration);
    }

    public static ToastUtils makeCircleToast(Context context, CharSequence message, int duration) {
        return makeToast(context, message, duration, TYPE_CIRCLE);
    }

    public static void show(Context context, CharSequence message, int duration) {
        makeToast(context, message, duration).show();
    }

    public static void show(Context context, int resId, int duration) {
        makeToast(context, resId, duration).show();
    }

    public static void showToast(Context context, CharSequence message, int duration) {
        makeToast(context, message, duration).show();
    }

    public static void showToast(Context context, int resId, int duration) {
        makeToast(context, resId, duration).show();
    }

    /**
     * Hides every toast that is showing; their callbacks hear of it.
     */
    public static void cancelAll() {
        List<ToastUtils> showing;
        synchronized (SHOWING) {
            // Copied under the lock and hidden outside it, because hide removes entries from this
            // same list during the loop.
            showing = new ArrayList<ToastUtils>(SHOWING);
        }
        for (ToastUtils t : showing) {
            t.hide();
        }
    }

    public void setCallback(ToastCallback callback) {
        this.callback = callback;
    }

    public int getType() {
        return type;
    }

    public CharSequence getMessage() {
        return message;
    }

    public void show() {
        // Without a context, nothing is shown, listed or reported.
        if (context == null) {
            return;
        }
        // Durations of up to 2 seconds (and the platform's own 0 and 1) are short, longer ones
        // long.
        int length = duration == Toast.LENGTH_LONG || duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        toast = Toast.makeText(context, message, length);
        toast.show();
        synchronized (SHOWING) {
            SHOWING.add(this);
        }
        if (callback != null) {
            callback.onToastShow(type);
        }
        // Example: 1500 shows a short toast and hides it after 1500 ms. The platform values 0 and
        // 1 fall back to 2000 and 3500 ms, and a negative duration falls back to 2000.
        int millis = duration > 1 ? duration : (length == Toast.LENGTH_LONG ? 3500 : 2000);
        HANDLER.postDelayed(hide, millis);
    }

    public void hide() {
        // Runs first, so an early hide (for example from cancelAll) stops the timed hide from
        // running again later.
        HANDLER.removeCallbacks(hide);
        boolean wasShowing;
        synchronized (SHOWING) {
            wasShowing = SHOWING.remove(this);
        }
        if (toast != null) {
            toast.cancel();
        }
        // Checking wasShowing keeps a second hide from reporting again.
        if (wasShowing && callback != null) {
            callback.onToastHide(type);
        }
    }
}
