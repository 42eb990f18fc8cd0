package com.norlelor.sdk.player.logrecord;

public class LogRecordManager {
    public static void getInstance() {}

}
