package com.norlelor.sdk.player.logrecord.model;

/** The upload's settings as the feedback side names them. */
public class LogRecordParams extends com.norlelor.sdk.player.logrecord.config.LogRecordParams {
}
