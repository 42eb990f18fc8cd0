package com.norlelor.video.lib.share.sdk.player.error;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import android.view.KeyEvent;

import com.norlelor.report.core.upload.tracker.TrackerRecord;

/** How the player shows its errors and reports them (feedback, tracker). */
public interface IErrorStrategy {
    void setFeedbackCallback(IFeedbackCallback arg0);
    void setEventId(String arg0);
    void setVideo(IMedia arg0);
    void onErrorReceived(ISdkError arg0);
    void showVipAuthError(IVideo arg0);
    boolean handleErrorWithServerTip(IVideo arg0, ISdkError arg1, String arg2);
    void showPushLiveError();
    void showCarouselError(Object arg0, String arg1, String arg2);
    void showAuthRetryError(Object arg0, String arg1, String arg2);
    void showPlaybackError(String arg0, Object arg1, String arg2, String arg3);
    void showCarouselPlayError(String arg0, String arg1);
    void showPlayError(String arg0, String arg1);
    void showAccountLoginError(boolean arg0, Object arg1, String arg2, String arg3);
    void showAuthDeniedError(Object arg0, String arg1, String arg2);
    void showNativeError6002(String arg0, String arg1);
    void showNativeError6001(String arg0, String arg1);
    void showNativePlayerError(String arg0, String arg1, String arg2, int arg3);
    void showVipAccountError(String arg0);
    void showInvalidTvQidError();
    void onPreviewCompleted(IVideo arg0);
    void onPreviewSkipped(IVideo arg0);
    void showDrmError(String arg0, String arg1, String arg2);
    void showNetworkError(int arg0);
    void showCommonError(ISdkError arg0, String arg1, String arg2);
    String collectErrorLog(ISdkError arg0);
    void clearError();
    void onSpecialEvent(int arg0, boolean arg1);
    void onErrorClicked();
    default boolean dispatchKeyEvent(KeyEvent arg0) { return false; }
    void setTrackerRecord(TrackerRecord record);
    void showSystemPlayerError(String errorCode, String log, String errorMessage);

}
