package com.norlelor.sdk.ext.player;

public class AdManager {
    public static void getInstance() {}

}
