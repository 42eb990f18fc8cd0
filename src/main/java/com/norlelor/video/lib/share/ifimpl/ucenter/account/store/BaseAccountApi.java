/*
 * Implements the shared AccountApi getters and setters by passing each to the AccountStore
 * singleton with the application context from AppRuntimeEnv; subclasses supply everything else.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.store;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.AccountApi;

abstract class BaseAccountApi extends AccountApi.Wrapper{
    AccountStore store = AccountStore.getInstance();

    @Override
    public int getVapType() {
        return store.getVapType(AppRuntimeEnv.get().getApplicationContext());
    }

    @Override
    public int getLevel() {
        return store.getLevel(AppRuntimeEnv.get().getApplicationContext());
    }

    @Override
    public void setLevel(int level) {
        store.saveLevel(AppRuntimeEnv.get().getApplicationContext(), level);
    }

    @Override
    public String getStoredString() {
        return store.getStoredString(AppRuntimeEnv.get().getApplicationContext());
    }

    /**
     * Package-private hook for subclasses; the value is saved through AccountStore, which is where
     * getVapType later reads it.
     */
    void storeValue(int vaptype){
        store.saveVapType(AppRuntimeEnv.get().getApplicationContext(), vaptype);
    }
}
