/*
 * Declares what LoginPresenter needs from the account login form: reading the three inputs,
 * driving the on-screen keyboard and its confirm key, blinking cursors, per-input errors, loading
 * and the picture code.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.view;

import android.graphics.Bitmap;

import com.norlelor.video.app.epg.widget.KeyboardKeyListener;

/**
 * The account login form: account, password and picture code typed on the on-screen keyboard.
 */
public interface LoginView {
    String getAccount();

    String getPassword();

    String getVerifyCode();

    void updateKeyboardText(String text);

    void setKeyListener(KeyboardKeyListener listener);

    void setConfirmKeyStyle(int textId, int drawableId);

    /**
     * maxLen is the input's length cap; LoginPresenter passes 32, 20 or 4.
     */
    void initKeyLayout(int layout, int maxLen);

    void startAccountCursor(long showTime);

    void startPasswordCursor(long showTime);

    void startVerifyCursor(long showTime);

    void stopAccountCursor();

    void stopPasswordCursor();

    void stopVerifyCursor();

    void setAccountText(String text);

    void setPasswordText(String text);

    void setVerifyCodeText(String text);

    void showAccountError(boolean showIcon, String text);

    void showPasswordError(boolean showIcon, String text);

    void showVerifyCodeError(boolean showIcon, String text);

    void hideAccountError();

    void hidePasswordError();

    void hideVerifyCodeError();

    void showLoading();

    void hideLoading();

    void setVerifyImage(Bitmap bitmap);

    /**
     * Decides whether the picture code joins the confirm chain and is sent with the login.
     */
    boolean isVerifyCodeShown();

    /** Logged in: the login screen closes. */
    void exitLogin();
}
