package com.norlelor.sdk.player.logrecord;

public class LogRecordManager {
    private static LogRecordManager sInstance;

    public static synchronized LogRecordManager getInstance() {
        if (sInstance == null) {
            sInstance = new LogRecordManager();
        }
        return sInstance;
    }

}
