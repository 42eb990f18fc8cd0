/*
 * A view contract with no logic. Through it the presenter reads and writes the typed code, shows
 * tips and loading states, and sets the code image with its own loading indicator. It can also
 * hand off to a LoginPhoneFragment through jumpFragment, or end the flow with finishLogin.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.contract;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.LoginPhoneFragment;

/**
 * What the image-code login presenter asks of its screen.
 */
public interface ImageCodeView {
    String getCode();

    void setCode(String code);

    void updateInputState();

    void showErrorTip(String tip);

    void showLoadingTip(String tip);

    void showLoadingView();

    void hideLoadingView();

    void finishLogin();

    void jumpFragment(LoginPhoneFragment fragment, Bundle arguments);

    void setImage(Bitmap bitmap);

    void showImageLoading();

    void hideImageLoading();
}
