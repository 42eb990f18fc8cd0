/*
 * Default methods let an implementer handle keyboard input just by implementing LoginView. Each
 * key callback forwards to one LoginView method and does nothing else.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login;

/**
 * Keys of the number keyboard. A listener implements the LoginView callbacks, which the login
 * keyboards call for their keys: showErrorMessage for typed text, showLoadingView for delete and
 * hideLoadingView for clear; the number keyboard's key names below go to those callbacks.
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
}
