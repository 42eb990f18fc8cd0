/*
 * Declares the phone login screen and, as default methods, the names a presenter calls, each
 * forwarding to one screen call. Unlike the image-code and password views, it extends no contract
 * type, so these defaults are plain members that an implementing screen can still override. Most
 * defaults only rename. Two do more: the code-input default turns clipping on before showing the
 * SMS layout, and the two empty defaults do nothing unless overridden.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.view;

import android.os.Bundle;

import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.SetPasswordLoginFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardNum;

/**
 * The phone login screen (phone number, then the SMS code, on the number keyboard); the
 * presenter's requests (the default methods) go to the screen's own calls.
 */
public interface LoginPhoneView {
    void showPhoneHint(String hint);

    void setPhoneText(String num);

    String getPhoneText();

    void showKeyboardError(String info);

    void hideKeyboardError();

    void showRegisterPrivacyDialog();

    void switchToPassLogin();

    void switchToImageCodeLogin();

    void setSmsButtonText(String text);

    void showSmsLayout(boolean fromEmail);

    void showPhoneLayout();

    void resetSmsInput();

    String getSmsCode();

    void setSmsCode(String num);

    void finishActivity();

    void showPrivacyDialog();

    void showSmsDelayDialog();

    void setSmsTips(String text);

    void setKeyboardDefaultFocus();

    void restoreFocus();

    void switchToSetPassword(SetPasswordLoginFragment f, Bundle b);

    void showPhoneOk();

    void hidePhoneOk();

    void setTitleText(String title);

    void hideLoading();

    void showLoading();

    void setLoadingText(String text);

    /**
     * Turned on by showVerifyCodeInput before the SMS layout appears.
     */
    void setClipEnabled(boolean clip);

    void focusMessageButton();

    void focusKeyboardNum1();

    /**
     * Also reached through getKeyboard, so both names return the same number keyboard.
     */
    LoginKeyboardNum getKeyboardNum();

    default String getPhoneNumber() {
        return getPhoneText();
    }

    default void setPhoneNumber(String phone) {
        setPhoneText(phone);
    }

    default void setPhoneHint(String hint) {
        showPhoneHint(hint);
    }

    /**
     * The SMS code input is what the presenter sees as the verify code.
     */
    default String getVerifyCode() {
        return getSmsCode();
    }

    default void setVerifyCode(String code) {
        setSmsCode(code);
    }

    default LoginKeyboardNum getKeyboard() {
        return getKeyboardNum();
    }

    default void showErrorTip(String tip) {
        showKeyboardError(tip);
    }

    default void hideErrorTip() {
        hideKeyboardError();
    }

    default void setTitle(String title) {
        setTitleText(title);
    }

    /**
     * The resend label is the SMS button's own text.
     */
    default void setResendText(String text) {
        setSmsButtonText(text);
    }

    default void setSmsSentTip(String tip) {
        setSmsTips(tip);
    }

    /** A valid number shows the tick (and moves focus to the next button). */
    default void onPhoneValid() {
        showPhoneOk();
    }

    default void onPhoneInvalid() {
        hidePhoneOk();
    }

    /** With the number gone, focus goes back to the keyboard's first key. */
    default void onPhoneEmpty() {
        focusKeyboardNum1();
    }

    default void focusKeyboard() {
        setKeyboardDefaultFocus();
    }

    default void focusNextButton() {
        focusMessageButton();
    }

    default void showPhoneInput() {
        showPhoneLayout();
    }

    /** The code input slides in over the phone input. */
    default void showVerifyCodeInput() {
        setClipEnabled(true);
        showSmsLayout(true);
    }

    default void resetVerifyCodeInput() {
        resetSmsInput();
    }

    /**
     * The screen has no control of its own for these: the back key goes back to the phone input
     * through the presenter's urge path (urgeSmsCode), and the number is changed there.
     */
    default void setBackToPhoneEnabled(boolean enabled) {
    }

    /**
     * Does nothing unless a screen overrides it.
     */
    default void setChangePhoneVisible(boolean visible) {
    }

    default void showRegisterDialog() {
        showRegisterPrivacyDialog();
    }

    default void showPrivacyAgreement() {
        showPrivacyDialog();
    }

    default void showUrgeSms() {
        showSmsDelayDialog();
    }

    /**
     * The picture-code check is shown by switching to the image-code login.
     */
    default void showImageCodeVerify() {
        switchToImageCodeLogin();
    }

    default void toPasswordLogin() {
        switchToPassLogin();
    }

    /**
     * Forwards the set-password fragment and its arguments unchanged.
     */
    default void switchFragment(SetPasswordLoginFragment fragment, Bundle arguments) {
        switchToSetPassword(fragment, arguments);
    }

    /**
     * Leaving login finishes the activity.
     */
    default void exitLogin() {
        finishActivity();
    }
}
