package com.norlelor.sdk.player;

public class Account {
    public Object getOpenId() { return null; }
    public Object getToken() { return null; }
    public static Object createOutsideAccount(String arg0, String arg1) { return null; }

}
