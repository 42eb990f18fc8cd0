/*
 * Returns a new AccountApiImpl on every call, typed only as AccountApi.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.store;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.AccountApi;

public class AccountApiFactory {
    public static AccountApi createAccountApi(){
        return new AccountApiImpl();
    }
}
