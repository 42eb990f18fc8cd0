/*
 * Declares how the player shows and reports errors. Setters hand it a feedback callback, an event
 * id, the current media and a tracker record. The show methods each present one kind of failure
 * with its log text and message, and clearError takes away what is shown.
 */
package com.norlelor.video.lib.share.sdk.player.error;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import android.view.KeyEvent;

import com.norlelor.report.core.upload.tracker.TrackerRecord;

/** How the player shows its errors and reports them (feedback, tracker). */
public interface IErrorStrategy {
    void setFeedbackCallback(IFeedbackCallback callback);
    void setEventId(String id);
    void setVideo(IMedia media);
    void onErrorReceived(ISdkError error);
    void showVipAuthError(IVideo video);
    /**
     * Returns a boolean so the caller can tell whether this path took the error or whether it must
     * still be handled elsewhere.
     */
    boolean handleErrorWithServerTip(IVideo video, ISdkError error, String log);
    void showPushLiveError();
    void showCarouselError(Object extra, String log, String message);
    void showAuthRetryError(Object extra, String log, String message);
    void showPlaybackError(String code, Object extra, String log, String message);
    void showCarouselPlayError(String log, String message);
    void showPlayError(String log, String message);
    void showAccountLoginError(boolean login, Object extra, String log, String message);
    void showAuthDeniedError(Object extra, String log, String message);
    void showNativeError6002(String log, String message);
    void showNativeError6001(String log, String message);
    void showNativePlayerError(String code, String log, String message, int type);
    void showVipAccountError(String serverCode);
    void showInvalidTvQidError();
    void onPreviewCompleted(IVideo video);
    void onPreviewSkipped(IVideo video);
    void showDrmError(String code, String log, String message);
    void showNetworkError(int state);
    void showCommonError(ISdkError error, String log, String message);
    String collectErrorLog(ISdkError error);
    void clearError();
    void onSpecialEvent(int event, boolean value);
    void onErrorClicked();
    /**
     * The default returns false and so leaves every key unhandled; an implementation without
     * key-driven error UI need not override it.
     */
    default boolean dispatchKeyEvent(KeyEvent event) { return false; }
    void setTrackerRecord(TrackerRecord record);
    void showSystemPlayerError(String errorCode, String log, String errorMessage);

}
