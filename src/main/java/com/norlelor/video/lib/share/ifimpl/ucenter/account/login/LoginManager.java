package com.norlelor.video.lib.share.ifimpl.ucenter.account.login;

public class LoginManager {
}
