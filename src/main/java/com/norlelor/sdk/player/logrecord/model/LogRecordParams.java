package com.norlelor.sdk.player.logrecord.model;

public class LogRecordParams {
    private boolean mEnabled;
    public void setEnabled(boolean arg0) {
        this.mEnabled = arg0;
    }

}
