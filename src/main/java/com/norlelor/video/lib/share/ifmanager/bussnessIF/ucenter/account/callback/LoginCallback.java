package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.callback;

public class LoginCallback {
}
