/*
 * Shows tip toasts through the shared ToastManager and hands each tip back to its caller
 * unchanged. One instance is made on the first getInstance call and is kept, holding the
 * application context. Every numbered method routes through show with its own fixed type.
 * showToast instead chooses between the circle toast and a normal toast of type 0. A tip whose
 * text is null or empty shows nothing but is still returned.
 */
package com.norlelor.video.app.player.ui.overlay;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Shows the player's toast tips for the tip manager: each showToastNNN shows the tip of type NNN
 * with the tip's own text, through the ToastManager, and returns the shown tip.
 */
public class OverlayTipFactory {
    private static final String TAG = "Player/Ui/OverlayTipFactory";
    /** How long a tip toast stays, in ms. */
    private static final int DURATION = 3000;
    /** Type of the skip-ad toast. */
    private static final int TYPE_SKIP_AD = 300;
    private static OverlayTipFactory instance;
    private final Context context;

    private OverlayTipFactory(Context context) {
        this.context = context;
    }

    public static synchronized OverlayTipFactory getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so the singleton holds no
            // Activity passed in; the contexts of later calls are ignored.
            instance = new OverlayTipFactory(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A tip without text shows nothing.
     */
    private OverlayParams show(OverlayParams params, int type) {
        CharSequence text = params.getText();
        // The debug log is written before the empty check, so it also records tips that show
        // nothing.
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "show type=" + type + ", text=" + text);
        }
        // TextUtils.isEmpty treats both null and zero-length text as empty.
        if (!TextUtils.isEmpty(text)) {
            ToastManager.getInstance().showNormalToast(context, text, DURATION, type);
        }
        // Returned in every case, so callers get the tip back whether or not a toast appeared.
        return params;
    }

    /**
     * circle selects the round (circle) toast.
     */
    public OverlayParams showToast(OverlayParams params, boolean circle) {
        CharSequence text = params.getText();
        if (!TextUtils.isEmpty(text)) {
            if (circle) {
                ToastManager.getInstance().showCircleToast(context, text, DURATION);
            } else {
                // Uses type 0 here, where show passes its caller's type; the circle toast takes no
                // type at all.
                ToastManager.getInstance().showNormalToast(context, text, DURATION, 0);
            }
        }
        return params;
    }

    public OverlayParams showSkipAdToast(OverlayParams params) {
        return show(params, TYPE_SKIP_AD);
    }

    public OverlayParams showToast305(OverlayParams params) {
        return show(params, 305);
    }

    public OverlayParams showToast307(OverlayParams params) {
        return show(params, 307);
    }

    public OverlayParams showToast309(OverlayParams params) {
        return show(params, 309);
    }

    public OverlayParams showToast312(OverlayParams params) {
        return show(params, 312);
    }

    public OverlayParams showToast313(OverlayParams params) {
        return show(params, 313);
    }

    public OverlayParams showToast315(OverlayParams params) {
        return show(params, 315);
    }

    public OverlayParams showToast316(OverlayParams params) {
        return show(params, 316);
    }

    public OverlayParams showToast318(OverlayParams params) {
        return show(params, 318);
    }

    public OverlayParams showToast321(OverlayParams params) {
        return show(params, 321);
    }

    public OverlayParams showToast322(OverlayParams params) {
        return show(params, 322);
    }

    public OverlayParams showToast324(OverlayParams params) {
        return show(params, 324);
    }

    public OverlayParams showToast327(OverlayParams params) {
        return show(params, 327);
    }

    public OverlayParams showToast331(OverlayParams params) {
        return show(params, 331);
    }

    public OverlayParams showToast333(OverlayParams params) {
        return show(params, 333);
    }

    public OverlayParams showToast338(OverlayParams params) {
        return show(params, 338);
    }

    public OverlayParams showToast342(OverlayParams params) {
        return show(params, 342);
    }
}
