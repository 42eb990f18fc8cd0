package com.norlelor.sdk.player;

public interface AccountManager {

    interface AccountListener {
    }
}
