package com.norlelor.sdk.player.logrecord.model;

public class LogRecordParams {

}
