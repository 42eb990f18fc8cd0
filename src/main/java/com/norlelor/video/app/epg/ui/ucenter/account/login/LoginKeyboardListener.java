package com.norlelor.video.app.epg.ui.ucenter.account.login;

/**
 * Keys of the login keyboards. A listener implements the LoginView callbacks, which the T9
 * keyboard calls for its keys: showErrorMessage for typed text, showLoadingView for delete,
 * hideLoadingView for clear and onLoginSuccess for the switch to another keyboard; the number and
 * symbol keyboards call the key names below, which go to those callbacks.
 */
public interface LoginKeyboardListener extends LoginView {

    default void onInput(String text) {
        showErrorMessage(text);
    }

    default void onDelete() {
        showLoadingView();
    }

    default void onClear() {
        hideLoadingView();
    }

    default void onSwitchKeyboard() {
        onLoginSuccess();
    }
}
