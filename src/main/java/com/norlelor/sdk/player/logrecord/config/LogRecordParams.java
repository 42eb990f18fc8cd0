package com.norlelor.sdk.player.logrecord.config;

public interface LogRecordParams {

}
