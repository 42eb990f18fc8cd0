package com.norlelor.video.app.player.controller.error;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.FeedbackModel;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerView;

/**
 * Base of the player's error controllers: the screen, the feedback data of the error and the
 * player view the error is shown on.
 */
public abstract class BaseErrorController {
    protected final Context context;
    protected final FeedbackModel feedbackModel;
    protected final PlayerView playerView;

    public BaseErrorController(Context context, FeedbackModel feedbackModel, PlayerView playerView) {
        this.context = context;
        this.feedbackModel = feedbackModel;
        this.playerView = playerView;
    }
}
