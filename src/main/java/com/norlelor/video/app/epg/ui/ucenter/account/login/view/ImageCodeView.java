/*
 * Adapts the contract's view interface to the image-code screen. Every contract method is a
 * default that forwards to one of the screen's own calls, so an implementing screen only supplies
 * the abstract methods. No default adds logic beyond the renaming. For example, setImage lands in
 * setCodeImage, the image-loading pair drives the progress bar, and the loading-view pair drives
 * the separate loading view.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.view;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.LoginPhoneFragment;

/**
 * The image-code login screen; the presenter's requests (ImageCodeView of the contract) go to the
 * screen's own calls.
 */
public interface ImageCodeView extends com.norlelor.video.app.epg.ui.ucenter.account.login.contract.ImageCodeView {
    void setCodeImage(Bitmap bitmap);

    String getInputCode();

    void setInputCode(String inputString);

    void finishPage();

    void showProgressBar();

    void hideProgressBar();

    /**
     * The target of the contract's jumpFragment; the fragment and its arguments are passed through
     * unchanged.
     */
    void showLoginPhoneFragment(LoginPhoneFragment fragment, Bundle bundle);

    void showCodeError(String errMsg);

    void hideCodeError();

    void hideLoading();

    void showLoading();

    /**
     * Filled from the contract's showLoadingTip, so the tip becomes the loading view's label.
     */
    void setLoadingText(String loadingText);

    @Override
    default String getCode() {
        return getInputCode();
    }

    @Override
    default void setCode(String code) {
        setInputCode(code);
    }

    /** Typing clears the error of the last try. */
    @Override
    default void updateInputState() {
        hideCodeError();
    }

    @Override
    default void showErrorTip(String tip) {
        showCodeError(tip);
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
        finishPage();
    }

    @Override
    default void jumpFragment(LoginPhoneFragment fragment, Bundle arguments) {
        showLoginPhoneFragment(fragment, arguments);
    }

    @Override
    default void setImage(Bitmap bitmap) {
        setCodeImage(bitmap);
    }

    @Override
    default void showImageLoading() {
        showProgressBar();
    }

    @Override
    default void hideImageLoading() {
        hideProgressBar();
    }
}
