/*
 * toFields sends the chosen constant's name as the logtype field.
 */
package com.norlelor.report.core.upload.recorder;

/**
 * How the feedback was started: from a click, or by the user's key sequence.
 */
public enum RecorderLogType {
    LOGRECORD_CLICK_FEEDBACK, LOGRECORD_MANUAL_FEEDBACK
}
