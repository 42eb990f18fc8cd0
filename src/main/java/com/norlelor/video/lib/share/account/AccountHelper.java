package com.norlelor.video.lib.share.account;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.ServiceManager;

/**
 * Whether a user is logged in, for pages that only need to know that.
 */
public class AccountHelper {
    private static final AccountHelper sInstance = new AccountHelper();
    private Context mContext;

    public static AccountHelper getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public boolean isLoggedIn() {
        return ServiceManager.getAccountManager().isLoggedIn(mContext);
    }
}
