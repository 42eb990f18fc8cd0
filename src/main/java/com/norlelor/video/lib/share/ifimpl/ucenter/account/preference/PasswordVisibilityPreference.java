package com.norlelor.video.lib.share.ifimpl.ucenter.account.preference;

public class PasswordVisibilityPreference {
}
