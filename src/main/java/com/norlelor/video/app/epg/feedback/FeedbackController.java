package com.norlelor.video.app.epg.feedback;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.IFeedbackController;

/**
 * The feedback controller of this build (the Taiwan build loads its own by reflection).
 */
public class FeedbackController extends IFeedbackController.Wrapper {
}
