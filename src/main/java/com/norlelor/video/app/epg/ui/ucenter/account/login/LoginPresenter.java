/*
 * Only declares calls and holds no state. Keyboard events come in through onDigitInput,
 * onDeleteClick and onClearClick, and the other methods drive the screen's steps. setLoginInfo
 * takes a boxed Boolean, so a caller can pass null for showToast.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login;

import android.os.Bundle;

/**
 * The phone login screen's presenter: phone and SMS code input from the number keyboard, the
 * account check, sending the code, and the switch between login and register.
 */
public interface LoginPresenter {
    void loadArguments(Bundle bundle);

    void setLoginInfo(String fromPage, Boolean showToast, String source);

    void setLoginMode(int mode);

    void setRegisterMode(boolean register);

    void showLoginView();

    void resetState();

    void onDigitInput(String num);

    void onDeleteClick();

    void onClearClick();

    void submitPhone();

    void checkAccountForRegister();

    void sendSmsCode();

    void onUrgeClick();

    void switchToPhoneLogin();

    void cancelCountdown();
}
