/*
 * Builds its layout in code as a centred vertical column, with the message above one button on a
 * dark background. The message and button text stay empty until their setters are called.
 */
package com.norlelor.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog that tells of a failure with one button; the listener hears the button.
 */
public class ExceptionDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
    }

    private final TextView messageView;
    private final Button button;
    private OnConfirmListener listener;

    public ExceptionDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, so it looks smaller on denser screens.
        root.setPadding(48, 32, 48, 32);
        root.setBackgroundColor(0xFF1E2A38);
        messageView = new TextView(context);
        messageView.setTextColor(0xFFFFFFFF);
        button = new Button(context);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener may show
                // another dialog, or this one again.
                dismiss();
                // Without a listener, the button only closes the dialog.
                if (listener != null) {
                    listener.onConfirm(ExceptionDialog.this);
                }
            }
        });
        root.addView(messageView);
        root.addView(button);
        setContentView(root);
        // The back key and outside touches do not close it; only the button or an explicit dismiss
        // call does.
        setCancelable(false);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setButtonText(CharSequence text) {
        button.setText(text);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
