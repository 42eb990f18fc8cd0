/*
 * Lifecycle contract between the subject web screen and whatever drives its player. It covers
 * set-up calls, wrapping of the page data, activity lifecycle, keys, activity results and voice
 * actions, and page-load notifications.
 */
package com.norlelor.video.app.epg.web.subject.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.video.app.epg.web.listener.ScreenModeListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;
import com.norlelor.video.webview.event.WebBaseEvent;

import java.util.List;

/**
 * Drives the play part of a subject page (a web page that plays videos in a window of its own):
 * follows the page's load events and the screen's lifecycle and keys.
 */
public interface SubjectController {
    void init(Activity activity, WebBaseEvent event, Intent intent);

    void setPlayerContainer(FrameLayout container);

    void setScreenCallback(ScreenModeListener callback);

    /**
     * Returns the data the page is handed; SubjectPageController adds the opening fields to the
     * same object.
     */
    WebViewDataImpl wrapWebViewData(WebViewDataImpl data);

    void onResume();

    void onPause(boolean finishing);

    void onStop();

    void release();

    /**
     * True means the key was used and must not be handled further.
     */
    boolean handleKeyEvent(KeyEvent event);

    boolean isFullScreen();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    List<AbsVoiceAction> getSupportedVoices(List<AbsVoiceAction> actions);

    void onLoadUrl(String url);

    void onPageFinished(String url);

    void onReceiveTitle(String title);

    void onLoadError(String errorCode);

    void onUrlChanged(String url);
}
