/*
 * Lets a set-password presenter read and write the password, show it plain or masked, show errors
 * and progress, and report a finished registration.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.view;

import android.text.method.TransformationMethod;

/**
 * What the set-password presenter asks of its screen.
 */
public interface LoginSetPassView {
    String getPassword();

    void setPassword(String password);

    TransformationMethod getPasswordTransformation();

    void showPlainPassword();

    void showMaskedPassword();

    void showError(String message);

    void hideErrorTip();

    void setProgressText(String text);

    void showProgress();

    void hideProgress();

    void onRegisterSuccess();
}
