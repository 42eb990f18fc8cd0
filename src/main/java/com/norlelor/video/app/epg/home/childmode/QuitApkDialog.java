/*
 * Exit dialog offering three actions: cancel, exit, and switching to normal mode. It reuses the
 * base dialog setup, gives the exit button initial focus and every button a focus-scale effect. On
 * a click it dismisses itself before reporting the choice to an optional QuitApkListener.
 */
package com.norlelor.video.app.epg.home.childmode;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;

public class QuitApkDialog extends BaseDialog implements View.OnClickListener {

    private QuitApkListener callback;
    private TextView cancelButton;
    private TextView exitButton;
    private LinearLayout normalModeButton;

    public QuitApkDialog() {
    }

    public void setCallback(QuitApkListener callback) {
        this.callback = callback;
    }

    @Override
    protected void initViews(View rootView) {
        bindViews();
        bindListeners();
    }

    private void bindListeners() {
        cancelButton.setOnFocusChangeListener(new FocusScaleListener());
        cancelButton.setOnClickListener(this);

        exitButton.setOnFocusChangeListener(new FocusScaleListener());
        exitButton.setOnClickListener(this);

        normalModeButton.setOnFocusChangeListener(new FocusScaleListener());
        normalModeButton.setOnClickListener(this);

        // Exit gets the initial focus, so an immediate confirm press chooses exit.
        exitButton.requestFocus();
    }

    private void bindViews() {
        cancelButton = (TextView) findChildView(R.id.epg_exit_app_cancel);
        exitButton = (TextView) findChildView(R.id.epg_exit_app_exit);
        normalModeButton = (LinearLayout) findChildView(R.id.ll_epg_switch_normal_mode);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the base onStart has made the window full size. It keeps that size, centres
        // the window, and sets windowAnimations to 0 so the animation from the dialog theme is not
        // used.
        Window window = getDialog().getWindow();

        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.windowAnimations = 0;
            window.setAttributes(params);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.epg_child_mode_exit_app_layout;
    }

    public static QuitApkDialog newInstance() {
        return new QuitApkDialog();
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the callback runs while the dialog is already closing; with no
        // callback set, a click only closes the dialog.
        dismiss();
        int viewId = v.getId();
        if (viewId == R.id.epg_exit_app_cancel) {
            notifyCancel();
        } else if (viewId == R.id.epg_exit_app_exit) {
            notifyExit();
        } else if (viewId == R.id.ll_epg_switch_normal_mode) {
            notifySwitchNormalMode();
        }
    }

    private void notifySwitchNormalMode() {
        if (callback != null) {
            callback.onNormalMode();
        }
    }

    private void notifyExit() {
        if (callback != null) {
            callback.onExit();
        }
    }

    private void notifyCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    public interface QuitApkListener {

        void onExit();

        void onCancel();

        void onNormalMode();
    }
}
