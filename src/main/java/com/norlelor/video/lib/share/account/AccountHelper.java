package com.norlelor.video.lib.share.account;

public class AccountHelper {
}
