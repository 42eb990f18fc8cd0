/*
 * Fills AccountInfoCache from the account manager's getAccountInfo when the cache is empty or
 * force is set. Without force, a cache that is already filled is left as it is, even if the
 * account has changed since.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.task;

import android.content.Context;

import com.norlelor.video.lib.share.ifimpl.ucenter.account.util.AccountInfoCache;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

/**
 * The account step of a screen's start (the login screens): the stored account goes into the
 * account cache that the pages read; with force it is read again even when the cache holds one.
 */
public class AccountInitTask {
    public void run(Context context, boolean force) {
        if (force || AccountInfoCache.getInstance().get() == null) {
            AccountInfoCache.getInstance().update(ServiceManager.getAccountManager().getAccountInfo());
        }
    }
}
