package com.norlelor.video.app.epg.ui.ucenter.account.login.fragment;

/**
 * Key login: the account, password and picture code typed on the on-screen keyboard, as the TV
 * login form takes them; the login screens show it when key login is on and the entry asks for it.
 */
public class LoginKeyFragment extends TvLoginFragment {
}
