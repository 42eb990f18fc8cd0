package com.norlelor.sdk.player.logrecord.model;

/** The upload's extra values as the feedback side names them. */
public class LogRecordInfo extends com.norlelor.sdk.player.logrecord.config.LogRecordInfo {
}
