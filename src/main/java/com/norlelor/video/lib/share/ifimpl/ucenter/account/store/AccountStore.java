package com.norlelor.video.lib.share.ifimpl.ucenter.account.store;

public class AccountStore {
}
