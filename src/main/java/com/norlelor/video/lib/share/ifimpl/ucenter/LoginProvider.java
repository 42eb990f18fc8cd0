package com.norlelor.video.lib.share.ifimpl.ucenter;

public class LoginProvider {
}
