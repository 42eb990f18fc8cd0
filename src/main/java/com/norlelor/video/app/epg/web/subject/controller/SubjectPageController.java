/*
 * Keeps one flag, fullScreen, and reports every change of it to the screen mode listener; the only
 * key it takes is Back while in full screen. Page data comes from WebUtils.buildWebViewData with
 * the web info given at construction. The lifecycle and page-load calls only log or do nothing,
 * and release switches back to windowed mode before dropping the player container.
 */
package com.norlelor.video.app.epg.web.subject.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.video.app.epg.web.listener.ScreenModeListener;
import com.norlelor.video.app.epg.web.model.WebInfo;
import com.norlelor.video.app.epg.web.utils.WebUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;
import com.norlelor.video.webview.event.WebBaseEvent;

import java.util.List;

/**
 * The subject page's controller: hands the page its play list data and keeps the play window's
 * screen mode; Back from full screen returns to the window.
 */
public class SubjectPageController implements SubjectController {
    private static final String TAG = "EPG/web/SubjectPageController";
    private final WebInfo webInfo;
    private FrameLayout playerContainer;
    private ScreenModeListener screenCallback;
    /**
     * Changed only through setFullScreen, which also tells the listener when one is set.
     */
    private boolean fullScreen;

    public SubjectPageController(WebInfo webInfo) {
        this.webInfo = webInfo;
    }

    @Override
    public void init(Activity activity, WebBaseEvent event, Intent intent) {
        LogUtils.d(TAG, "init " + webInfo);
    }

    @Override
    public void setPlayerContainer(FrameLayout container) {
        playerContainer = container;
    }

    @Override
    public void setScreenCallback(ScreenModeListener callback) {
        screenCallback = callback;
    }

    @Override
    public WebViewDataImpl wrapWebViewData(WebViewDataImpl data) {
        // A null data or web info returns data untouched.
        return WebUtils.buildWebViewData(data, webInfo);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause(boolean finishing) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void release() {
        // Leaving full screen first means the listener hears WINDOWED even if the page was already
        // windowed.
        setFullScreen(false);
        playerContainer = null;
    }

    private void setFullScreen(boolean full) {
        fullScreen = full;
        if (screenCallback != null) {
            // The callback is told on every call, including when the mode did not change.
            screenCallback.onScreenModeChanged(full ? ScreenMode.FULLSCREEN : ScreenMode.WINDOWED);
        }
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Back is taken only on its down event; the up event is not consumed, and while windowed,
        // Back is not consumed at all.
        if (fullScreen && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setFullScreen(false);
            return true;
        }
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "onActivityResult " + requestCode + "/" + resultCode);
    }

    @Override
    public List<AbsVoiceAction> getSupportedVoices(List<AbsVoiceAction> actions) {
        // Voice actions pass through unchanged; the controller adds none.
        return actions;
    }

    @Override
    public void onLoadUrl(String url) {
        LogUtils.d(TAG, "onLoadUrl " + url);
    }

    @Override
    public void onPageFinished(String url) {
        LogUtils.d(TAG, "onPageFinished " + url);
    }

    @Override
    public void onReceiveTitle(String title) {
    }

    @Override
    public void onLoadError(String errorCode) {
        LogUtils.e(TAG, "onLoadError " + errorCode);
    }

    @Override
    public void onUrlChanged(String url) {
    }
}
