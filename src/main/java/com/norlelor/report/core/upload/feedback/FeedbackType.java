/*
 * COMMON is the only value and the Recorder builder's default.
 */
package com.norlelor.report.core.upload.feedback;

/**
 * The kind of question a feedback is about.
 */
public enum FeedbackType {
    COMMON
}
