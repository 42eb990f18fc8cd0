/*
 * _FEEDBACK, the only value, is sent by name as the type field.
 */
package com.norlelor.report.core.upload.recorder;

/**
 * What a recorder reports.
 */
public enum RecorderType {
    _FEEDBACK
}
