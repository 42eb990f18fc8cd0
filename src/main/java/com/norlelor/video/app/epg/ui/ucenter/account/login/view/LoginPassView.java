/*
 * Adapts the contract's password-login view to the screen. Each contract method is a default that
 * forwards to one abstract call, so the screen implements only those. Finishing the login closes
 * the whole activity, and the forgotten-password request opens a dialog.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.view;

import android.os.Bundle;

import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.ImageCodeLoginFragment;

/**
 * The password login screen; the presenter's requests (LoginPassView of the contract) go to the
 * screen's own calls.
 */
public interface LoginPassView extends com.norlelor.video.app.epg.ui.ucenter.account.login.contract.LoginPassView {
    void finishActivity();

    /**
     * Receives the contract's jumpFragment, with the fragment and its arguments unchanged.
     */
    void gotoImageCodeLogin(ImageCodeLoginFragment fragment, Bundle args);

    void showForgetPasswordDialog();

    void showError(String errorText);

    void hideError();

    void hideLoading();

    void showLoading();

    void setLoadingText(String text);

    @Override
    default void showErrorTip(String tip) {
        showError(tip);
    }

    @Override
    default void clearErrorTip() {
        hideError();
    }

    @Override
    default void showLoadingTip(String tip) {
        setLoadingText(tip);
    }

    @Override
    default void showLoadingView() {
        showLoading();
    }

    @Override
    default void hideLoadingView() {
        hideLoading();
    }

    @Override
    default void finishLogin() {
        finishActivity();
    }

    @Override
    default void jumpFragment(ImageCodeLoginFragment fragment, Bundle arguments) {
        gotoImageCodeLogin(fragment, arguments);
    }

    @Override
    default void showForgetPassword() {
        showForgetPasswordDialog();
    }
}
