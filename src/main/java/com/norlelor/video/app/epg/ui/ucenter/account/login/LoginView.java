/*
 * Callbacks a login screen implements to show loading, errors and the login outcome.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login;

public interface LoginView {

	void showLoadingView();
	void showErrorMessage(String msg);
	void hideLoadingView();

	void onLoginSuccess();
	void onLoginFailed();
}
