package com.norlelor.video.lib.share.ifimpl.ucenter.account.local;

public class PasswordDisplaySettings {
}
