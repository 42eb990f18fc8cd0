/*
 * Builds its whole view tree in the constructor: a vertical column with the message on top and a
 * row with the confirm and cancel buttons, both hidden. setParams fills the message and shows each
 * button only when it gets a text. onCreate then puts the first focus on the confirm button if it
 * is visible, else on the message. showDialog runs setContent and then show, so the content is in
 * place before onCreate runs on the first show.
 */
package com.norlelor.video.lib.share.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with one or two buttons. The views are built when the dialog is made, so the content
 * view and the buttons can be reached before it shows.
 */
public class ConfirmDialog extends Dialog {
    protected final LinearLayout contentLayout;
    protected final TextView contentView;
    protected final Button confirmButton;
    protected final Button cancelButton;

    public ConfirmDialog(Context context) {
        super(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentLayout.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        confirmButton = new Button(context);
        cancelButton = new Button(context);
        buttons.addView(confirmButton);
        buttons.addView(cancelButton);
        contentLayout.addView(buttons);
        // Both buttons start GONE, so a dialog shown without setParams has no buttons and focus
        // falls on the message.
        confirmButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        setContentView(contentLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        (confirmButton.getVisibility() == View.VISIBLE ? confirmButton : contentView).requestFocus();
    }

    /**
     * One button; a null text leaves the dialog without a button.
     */
    public void setContent(CharSequence message, String buttonText, View.OnClickListener listener) {
        // Passes a null cancel text, so the cancel button is always hidden after this call.
        setParams(message, buttonText, listener, null, null);
    }

    public void setParams(CharSequence message, String okText, View.OnClickListener okListener,
                          String cancelText, View.OnClickListener cancelListener) {
        contentView.setText(message);
        bindButton(confirmButton, okText, okListener);
        bindButton(cancelButton, cancelText, cancelListener);
    }

    private void bindButton(Button button, String text, View.OnClickListener listener) {
        // Only null hides the button; an empty string still shows it. The listener is set even on
        // a hidden button, and a null listener clears the old one.
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(listener);
    }

    public void showDialog(CharSequence message, String buttonText, View.OnClickListener listener) {
        setContent(message, buttonText, listener);
        show();
    }

    public TextView getContentTextView() {
        return contentView;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }
}
