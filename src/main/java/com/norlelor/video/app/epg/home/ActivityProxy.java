/*
 * Base class for one home-screen mode: the host forwards activity lifecycle and input calls here,
 * and each subclass names its mode through getProxyType. The lifecycle methods only record the
 * last stage reached. ActiveActivityProxy reads that stage to replay it on a replacement, so
 * overriding subclasses must call super.
 */
package com.norlelor.video.app.epg.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public abstract class ActivityProxy {
    private ProxyManager proxyManager;

    /**
     * Takes the values undef, create, start, resume, pause, stop and destroy; attach and the other
     * hooks leave it unchanged.
     */
    private String status = "undef";

    /**
     * Package-private; ActiveActivityProxy sets it whenever this proxy becomes active or the
     * manager changes.
     */
    void setProxyManager(ProxyManager proxyManager) {
        this.proxyManager = proxyManager;
    }

    public ProxyManager getProxyManager() {
        return proxyManager;
    }

    public void attach(Activity activity, FrameLayout layout) {
    }

    public void onStart() {
        status = "start";
    }

    public void onResume() {
        status = "resume";
    }

    public void onPause() {
        status = "pause";
    }

    public void onStop() {
        status = "stop";
    }

    public void onDestroy() {
        status = "destroy";
    }

    public void onBackPressed() {
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public void onCreate(Bundle savedInstanceState) {
        status = "create";
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void finish() {
    }

    public void onRestart() {
    }

    public String getStatus() {
        return status;
    }

    public abstract String getProxyType();
}
