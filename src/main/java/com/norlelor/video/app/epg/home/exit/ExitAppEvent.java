/*
 * Three constant event kinds with no fields or behaviour of their own.
 */
package com.norlelor.video.app.epg.home.exit;

/**
 * Events of the exit dialog's parts, posted when their data is wanted or ready.
 */
public enum ExitAppEvent {
    AD_REQUEST, OPERATE_DATA, OPERATE_DETAIL_DATA
}
