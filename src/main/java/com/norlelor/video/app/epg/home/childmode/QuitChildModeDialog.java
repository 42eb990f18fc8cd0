/*
 * Builds its two buttons from the layout, scales them on focus and sends both clicks to onClick,
 * which closes the dialog and tells the listener only on confirm.
 */
package com.norlelor.video.app.epg.home.childmode;

import android.view.View;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;

/**
 * Asks whether to leave child mode; confirming tells the listener with the way it was left.
 */
public class QuitChildModeDialog extends BaseDialog implements View.OnClickListener {

    public interface OnQuitListener {
        void onQuit(String way);
    }

    private OnQuitListener quitListener;
    private TextView confirmButton;
    private TextView cancelButton;

    public static QuitChildModeDialog newInstance() {
        return new QuitChildModeDialog();
    }

    public void setQuitListener(OnQuitListener quitListener) {
        this.quitListener = quitListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.epg_child_mode_quit_layout;
    }

    @Override
    protected void initViews(View rootView) {
        confirmButton = (TextView) findChildView(R.id.epg_quit_child_mode_confirm);
        cancelButton = (TextView) findChildView(R.id.epg_quit_child_mode_cancel);
        confirmButton.setOnFocusChangeListener(new FocusScaleListener());
        cancelButton.setOnFocusChangeListener(new FocusScaleListener());
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Cancel takes the first focus, so pressing OK at once keeps child mode.
        cancelButton.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first, so the dialog is closed before the listener reacts; a cancel
        // click only dismisses.
        dismiss();
        if (v.getId() == R.id.epg_quit_child_mode_confirm && quitListener != null) {
            // The way passed is the fixed text positive.
            quitListener.onQuit("positive");
        }
    }
}
