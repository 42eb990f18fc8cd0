package com.norlelor.sdk.player.logrecord;

public class LogRecordManager {

}
