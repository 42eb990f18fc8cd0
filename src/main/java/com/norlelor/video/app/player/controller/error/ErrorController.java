/*
 * Concrete error controller with no behaviour of its own: the constructor passes the context,
 * feedback model and player view straight to the base controller.
 */
package com.norlelor.video.app.player.controller.error;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.FeedbackModel;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerView;

public class ErrorController extends BaseErrorController {

	public ErrorController(Context context, FeedbackModel feedbackModel, PlayerView playerView) {
		super(context, feedbackModel, playerView);
	}
}
