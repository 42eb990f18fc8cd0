package com.norlelor.video.lib.share.ifimpl.ucenter.account.pingback;

public class LoginPingback {
}
