package com.norlelor.video.lib.share.ifimpl.ucenter.account.util;

public class AccountInfoCache {
}
