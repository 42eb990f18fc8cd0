/*
 * Adapts the set-password presenter's requests to the screen's own calls. Each default method of
 * LoginSetPassView forwards to one abstract screen method, so a screen only supplies the plain
 * widget operations. The defaults hold no state of their own.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.view;

import android.text.method.TransformationMethod;

/**
 * The set-password screen; the presenter's requests (LoginSetPassView) go to the screen's own
 * calls. The screen's showPassword masks the text and its hidePassword shows it plain.
 */
public interface SetPasswordLoginView extends LoginSetPassView {
    String getInputText();

    void setInputText(String text);

    void finishActivity();

    void showPassword();

    void hidePassword();

    TransformationMethod getTransformationMethod();

    void setErrorText(String message);

    void hideError();

    void hideLoading();

    void showLoading();

    void setLoadingText(String text);

    /**
     * The presenter reads the password straight from the input field's text.
     */
    @Override
    default String getPassword() {
        return getInputText();
    }

    @Override
    default void setPassword(String password) {
        setInputText(password);
    }

    @Override
    default TransformationMethod getPasswordTransformation() {
        return getTransformationMethod();
    }

    /**
     * Plain text is requested through hidePassword, because on this screen hidePassword is the
     * call that removes the mask.
     */
    @Override
    default void showPlainPassword() {
        hidePassword();
    }

    /**
     * Masking goes the other way: showPassword is the call that applies it.
     */
    @Override
    default void showMaskedPassword() {
        showPassword();
    }

    @Override
    default void showError(String message) {
        setErrorText(message);
    }

    @Override
    default void hideErrorTip() {
        hideError();
    }

    @Override
    default void setProgressText(String text) {
        setLoadingText(text);
    }

    @Override
    default void showProgress() {
        showLoading();
    }

    @Override
    default void hideProgress() {
        hideLoading();
    }

    /** Registered and logged in: the login screen closes. */
    @Override
    default void onRegisterSuccess() {
        finishActivity();
    }
}
