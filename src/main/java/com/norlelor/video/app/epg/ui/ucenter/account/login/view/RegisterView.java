/*
 * Declares what RegisterPresenter needs from the registration form: four inputs with their texts,
 * cursors and errors, the on-screen keyboard and confirm key, the progress bar, the picture code
 * and the SMS send button's label.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.view;

import android.graphics.Bitmap;

import com.norlelor.video.app.epg.widget.KeyboardKeyListener;

/**
 * The register form: phone number as account, password, picture code and SMS code typed on the
 * on-screen keyboard.
 */
public interface RegisterView {
    void startUsernameCursor(long dur);

    void startPasswordCursor(long dur);

    void startVerifyCodeCursor(long dur);

    void startMessageCodeCursor(long dur);

    void stopUsernameCursor();

    void stopPasswordCursor();

    void stopVerifyCodeCursor();

    void stopMessageCodeCursor();

    void setUsernameText(String text);

    void setPasswordText(String text);

    void setVerifyCodeText(String text);

    void setMessageCodeText(String text);

    String getUsernameText();

    String getPasswordText();

    String getVerifyCodeText();

    String getMessageCodeText();

    void updateKeyboardText(String text);

    void setKeyboardListener(KeyboardKeyListener l);

    void setKeyboardConfirm(int resId, int drawableId);

    /**
     * RegisterPresenter passes the keyboard layout and one second argument per input: 11, 20, 4 or
     * 6.
     */
    void initKeyboardLayout(int resId, int idx);

    void showAccountError(boolean showIcon, String msg);

    void showPasswordError(boolean showIcon, String msg);

    void showVerifyCodeError(boolean showIcon, String msg);

    /**
     * Takes a string resource id, where the other error calls take text.
     */
    void showMessageCodeError(boolean showIcon, int msgResId);

    void hideAccountError();

    void hidePasswordError();

    void hideVerifyCodeError();

    void hideMessageCodeError();

    void showProgressBar();

    void hideProgressBar();

    void setVerifyImage(Bitmap bitmap);

    /**
     * Shows either the send label or the countdown text, which is rewritten every second while
     * counting.
     */
    void setMessageButtonText(String text);

    /** False once the form is gone, so late answers are dropped. */
    boolean isAvailable();

    /** Registered and logged in: the login screen closes. */
    void exitLogin();
}
