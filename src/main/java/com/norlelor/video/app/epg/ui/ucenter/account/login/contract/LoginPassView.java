/*
 * A view contract with no logic for the password screen. Through it the presenter reads and sets
 * the phone and password, and toggles masking with showPassword and hidePassword. It can also read
 * back the current TransformationMethod. Tips, loading states, finishing, the forgotten-password
 * prompt and a jump to ImageCodeLoginFragment are the remaining calls.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.contract;

import android.os.Bundle;
import android.text.method.TransformationMethod;

import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.ImageCodeLoginFragment;

/**
 * What the password login presenter asks of its screen.
 */
public interface LoginPassView {
    String getPhone();

    void setPhone(String phone);

    String getPassword();

    void setPassword(String password);

    TransformationMethod getPasswordTransformationMethod();

    void showPassword();

    void hidePassword();

    void showErrorTip(String tip);

    void clearErrorTip();

    void showLoadingTip(String tip);

    void showLoadingView();

    void hideLoadingView();

    void finishLogin();

    void jumpFragment(ImageCodeLoginFragment fragment, Bundle arguments);

    void showForgetPassword();
}
