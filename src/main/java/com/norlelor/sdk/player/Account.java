package com.norlelor.sdk.player;

/** A user account the sdk plays for: its open id and token (an outside account) . */
public class Account {
    private final String mOpenId;
    private final String mToken;

    public Account(String openId, String token) {
        mOpenId = openId;
        mToken = token;
    }

    public static Account createOutsideAccount(String openId, String token) {
        return new Account(openId, token);
    }

    public String getOpenId() {
        return mOpenId;
    }

    public String getToken() {
        return mToken;
    }
}
