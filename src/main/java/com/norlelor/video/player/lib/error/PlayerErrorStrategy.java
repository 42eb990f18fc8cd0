/*
 * Each show method, and onPreviewCompleted, passes a code and an optional message to show, which
 * records them and switches the player view to its error state. The log and extra arguments of the
 * show methods are never read. The setters only store context: video and eventId are read only by
 * show's debug line, trackerRecord only by onErrorReceived's, and the feedback callback is read by
 * collectErrorLog. clearError, which a click on the error also reaches, resets the recorded error
 * and hides the view's error state.
 */
package com.norlelor.video.player.lib.error;

import com.norlelor.report.core.upload.tracker.TrackerRecord;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.error.IErrorStrategy;
import com.norlelor.video.lib.share.sdk.player.error.IFeedbackCallback;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerView;

/**
 * How the base player shows its errors: each kind of error is kept as the shown one (its code and
 * text, for the error log and feedback) and the player view shows its error state. A click on the
 * error or clearError leaves the error state.
 */
public class PlayerErrorStrategy implements IErrorStrategy {
    private static final String TAG = "Player/error/PlayerErrorStrategy";
    private final PlayerView playerView;
    private IFeedbackCallback feedbackCallback;
    private TrackerRecord trackerRecord;
    private String eventId;
    private IMedia video;
    private String shownCode;
    private String shownMessage;

    public PlayerErrorStrategy(PlayerView playerView) {
        this.playerView = playerView;
    }

    /**
     * The code and message are stored before the view switches. A null message, as the fixed-code
     * errors pass, adds no "shown=" part to collectErrorLog.
     */
    private void show(String code, String message) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "show error " + code + ": " + message + ", video=" + video + ", eventId=" + eventId);
        }
        shownCode = code;
        shownMessage = message;
        playerView.showError();
    }

    @Override
    public void setFeedbackCallback(IFeedbackCallback callback) {
        feedbackCallback = callback;
    }

    @Override
    public void setEventId(String id) {
        eventId = id;
    }

    @Override
    public void setVideo(IMedia media) {
        video = media;
    }

    @Override
    public void setTrackerRecord(TrackerRecord record) {
        trackerRecord = record;
    }

    /**
     * This only logs when debug logging is on. Nothing is shown and no field changes.
     */
    @Override
    public void onErrorReceived(ISdkError error) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onErrorReceived " + error + ", tracker=" + trackerRecord);
        }
    }

    @Override
    public void showVipAuthError(IVideo video) {
        show("vip_auth", null);
    }

    /** No server tip is configured here: the error takes the common way. */
    @Override
    public boolean handleErrorWithServerTip(IVideo video, ISdkError error, String log) {
        return false;
    }

    @Override
    public void showPushLiveError() {
        show("push_live", null);
    }

    @Override
    public void showCarouselError(Object extra, String log, String message) {
        show("carousel", message);
    }

    @Override
    public void showAuthRetryError(Object extra, String log, String message) {
        show("auth_retry", message);
    }

    /**
     * The caller's code is kept exactly as given, so two different codes here stay apart in the
     * log and feedback.
     */
    @Override
    public void showPlaybackError(String code, Object extra, String log, String message) {
        show(code, message);
    }

    @Override
    public void showCarouselPlayError(String log, String message) {
        show("carousel_play", message);
    }

    @Override
    public void showPlayError(String log, String message) {
        show("play", message);
    }

    @Override
    public void showAccountLoginError(boolean login, Object extra, String log, String message) {
        show("account_login", message);
    }

    @Override
    public void showAuthDeniedError(Object extra, String log, String message) {
        show("auth_denied", message);
    }

    @Override
    public void showNativeError6002(String log, String message) {
        show("6002", message);
    }

    @Override
    public void showNativeError6001(String log, String message) {
        show("6001", message);
    }

    @Override
    public void showNativePlayerError(String code, String log, String message, int type) {
        show(code, message);
    }

    /**
     * The server's code itself becomes the shown code, with no message.
     */
    @Override
    public void showVipAccountError(String serverCode) {
        show(serverCode, null);
    }

    @Override
    public void showInvalidTvQidError() {
        show("invalid_tvqid", null);
    }

    /**
     * A completed preview is shown through the error state with a fixed code, while a skipped
     * preview below is only logged.
     */
    @Override
    public void onPreviewCompleted(IVideo video) {
        show("preview_completed", null);
    }

    @Override
    public void onPreviewSkipped(IVideo video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onPreviewSkipped " + video);
        }
    }

    @Override
    public void showDrmError(String code, String log, String message) {
        show(code, message);
    }

    /**
     * The state number becomes the message. For example, state 2 shows the message "2", and
     * collectErrorLog then appends ", shown=2".
     */
    @Override
    public void showNetworkError(int state) {
        show("network", String.valueOf(state));
    }

    @Override
    public void showCommonError(ISdkError error, String log, String message) {
        // A null error still shows, with a null code.
        show(error != null ? String.valueOf(error.getCode()) : null, message);
    }

    @Override
    public void showSystemPlayerError(String errorCode, String log, String errorMessage) {
        show(errorCode, errorMessage);
    }

    /** The error as the error log and feedback carry it, with the shown error's text. */
    @Override
    public String collectErrorLog(ISdkError error) {
        // For example, an error with module 1, code 2, server code "A0" and message "x", with "y"
        // shown, gives "module=1, code=2, serverCode=A0, message=x, shown=y". With a null error
        // and nothing shown, only the feedback text is left, or an empty string.
        StringBuilder log = new StringBuilder();
        if (error != null) {
            log.append("module=").append(error.getModule()).append(", code=").append(error.getCode())
                    .append(", serverCode=").append(error.getServerCode()).append(", message=").append(error.getMessage());
        }
        if (shownMessage != null) {
            log.append(", shown=").append(shownMessage);
        }
        if (feedbackCallback != null) {
            // The feedback text is appended with no separator, so any separator has to come from
            // the callback's own text.
            log.append(feedbackCallback.onPrepareFeedback());
        }
        return log.toString();
    }

    @Override
    public void clearError() {
        // Clearing the fields keeps a later collectErrorLog from reporting the dismissed message.
        shownCode = null;
        shownMessage = null;
        playerView.hideError();
    }

    @Override
    public void onSpecialEvent(int event, boolean value) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onSpecialEvent " + event + ", " + value);
        }
    }

    @Override
    public void onErrorClicked() {
        clearError();
    }
}
