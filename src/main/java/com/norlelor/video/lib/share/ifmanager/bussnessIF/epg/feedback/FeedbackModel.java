package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback;

/**
 * What an error page offers for feedback.
 */
public class FeedbackModel {
}
