/*
 * Decorator over a multi-screen service for subject pages. Every call goes unchanged to the
 * wrapped service except handleKeyCode, which first offers the key to the subject controller.
 * Requests, seeks, actions, text, video lists and key presses by kind pass straight through.
 */
package com.norlelor.video.app.epg.web;

import android.view.KeyEvent;

import com.norlelor.video.app.epg.web.subject.controller.SubjectController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerCallback;
import com.norlelor.video.lib.share.multiscreen.MultiScreenService;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Action;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Notify;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Video;

import java.util.List;

/**
 * Multi-screen commands of a subject page: remote key codes go to the page's controller first,
 * everything else to the service it wraps.
 */
public class SubjectMultiScreenService implements MultiScreenService {
    /**
     * Wrapped service that receives every call, plus any key code the controller declines.
     */
    private final MultiScreenService base;
    private final SubjectController controller;

    public SubjectMultiScreenService(MultiScreenService base, SubjectController controller) {
        this.base = base;
        this.controller = controller;
    }

    @Override
    public Notify getNotify() {
        return base.getNotify();
    }

    @Override
    public String handleRequest(MSMessage.RequestKind kind, String value) {
        return base.handleRequest(kind, value);
    }

    @Override
    public void setPlayerListener(PlayerCallback callback) {
        base.setPlayerListener(callback);
    }

    @Override
    public void onKeyPressed(MSMessage.KeyKind kind) {
        // Key presses by kind skip the controller; only numeric key codes go through it.
        base.onKeyPressed(kind);
    }

    @Override
    public boolean handleKeyCode(int keyCode) {
        // Only a synthetic ACTION_DOWN event is built, with no matching up event. If the
        // controller consumes it, the base service never sees the key; with SubjectPageController
        // that happens only for Back in full screen, which returns to the window. Otherwise the
        // base service's answer is returned.
        return controller.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)) || base.handleKeyCode(keyCode);
    }

    @Override
    public boolean handleSeek(long position) {
        return base.handleSeek(position);
    }

    @Override
    public boolean handleAction(Action action) {
        return base.handleAction(action);
    }

    @Override
    public boolean handleText(String text) {
        return base.handleText(text);
    }

    @Override
    public boolean handleVideoList(List<Video> videos) {
        return base.handleVideoList(videos);
    }

    @Override
    public long getPosition() {
        return base.getPosition();
    }

    @Override
    public void onKeyReleased(MSMessage.KeyKind kind) {
        base.onKeyReleased(kind);
    }
}
