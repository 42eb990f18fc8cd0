/*
 * Base message dialog that handles window setup, an auto-dismiss timer and listener callbacks for
 * message popups. Callers set the message info and listeners and then call show(), which turns the
 * window into a full-size top-left window, starts the timeout on a main-thread handler and reports
 * onShow. When the timeout fires it reports onTimeout and dismisses; cancel and dismiss both drop
 * the pending timeout, and dismiss reports onDismiss. Each key-down event goes to the key listener
 * before normal dispatch.
 */
package com.norlelor.video.app.epg.ui.imsg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.video.lib.share.ifimpl.imsg.helper.MsgTimeUtils;
import com.norlelor.video.lib.share.ifimpl.imsg.helper.MessageLabels;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.MsgDialogParams;

@RemoteViews.RemoteView
public class MsgDialog extends Dialog {
    // Auto-dismiss delay for full-screen messages on a new user's next day
    private static final long TIMEOUT = MessageLabels.isDebug ? 1000 * 60 * 2 : 1000 * 60 * 60 * 24;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main thread; because it ends in dismiss(), the state listener sees onTimeout and
     * then onDismiss.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (stateListener != null) {
                stateListener.onTimeout(MsgDialog.this, msgInfo);
            }
            dismiss();
        }
    };
    protected Context context;
    protected int style = 0;
    protected boolean fullScreen;
    protected MsgStateListener stateListener;
    protected OnKeyListener keyListener;
    protected MsgDialogParams msgInfo;
    /**
     * Negative means the default is picked on the first show; a call to setDuration before show
     * replaces it.
     */
    protected long duration = -1;

    public MsgDialog(@NonNull Context context, int themeResId, boolean fullScreen) {
        super(context, themeResId);
        this.context = context;
        this.fullScreen = fullScreen;
        initImageLoader();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            notifyKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    private void initImageLoader() {
        if (fullScreen) {
            ImageProviderFacade.getImageLoader().initialize(context);
        }
    }

    /**
     * Empty here; subclasses override it to store the listener.
     */
    public void setOnConfirmListener(OnMsgActionListener listener) {
    }

    public void setOnCancelListener(OnMsgActionListener listener) {
    }

    public void setStateListener(MsgStateListener listener) {
        this.stateListener = listener;
    }

    public void setKeyListener(OnKeyListener listener) {
        this.keyListener = listener;
    }

    /**
     * Must be called before onPrepare or show, which read the message and its style.
     */
    public void setMsgInfo(MsgDialogParams info) {
        this.msgInfo = info;
        this.style = info.style;
    }

    public void onPrepare() {
    }

    @Override
    public void show() {
        setupWindow();
        super.show();
        // A full-screen dialog on a new user's next day gets TIMEOUT (86,400,000 ms, or 120,000 ms
        // in debug); every other case gets 15,000 ms.
        if (duration < 0) {
            if (fullScreen) {
                duration = MsgTimeUtils.isNewUserNextDay() ? TIMEOUT : 15 * 1000;
            } else {
                duration = 15 * 1000;
            }
        }
        handler.postDelayed(timeoutTask, duration);
        if (stateListener != null) {
            stateListener.onShow(MsgDialog.this, msgInfo);
        }
    }


    @Override
    public void cancel() {
        handler.removeCallbacks(timeoutTask);
        super.cancel();
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(timeoutTask);
        if (stateListener != null) {
            stateListener.onDismiss(this, msgInfo);
        }
        super.dismiss();
    }

    private void notifyKeyEvent(KeyEvent event) {
        if (keyListener != null) {
            keyListener.onKey(this, event, msgInfo);
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    private void setupWindow() {
        Window window = this.getWindow();
        if (window != null) {
            if (fullScreen) {
                // A system-alert window type lets the full-screen message appear above other apps'
                // windows.
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            WindowManager.LayoutParams attr = window.getAttributes();
            // -1 is MATCH_PARENT, and top-left gravity makes subclass margins count from the
            // screen's corner.
            attr.width = -1;
            attr.height = -1;
            window.setGravity(Gravity.LEFT | Gravity.TOP);
            // Touches outside the dialog pass through to the windows behind it.
            attr.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            window.setAttributes(attr);
        }
    }

    public interface MsgStateListener {
        void onShow(Dialog dialog, MsgDialogParams params);

        void onTimeout(Dialog dialog, MsgDialogParams params);

        void onDismiss(Dialog dialog, MsgDialogParams params);
    }

    public interface OnKeyListener {
        void onKey(Dialog dialog, KeyEvent event, MsgDialogParams params);
    }

    public interface OnMsgActionListener {
        void onAction(Dialog dialog, MsgDialogParams params);
    }
}
