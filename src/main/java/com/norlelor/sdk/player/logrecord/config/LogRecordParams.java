package com.norlelor.sdk.player.logrecord.config;

public interface LogRecordParams {
    void setEnabled(boolean arg0);

}
