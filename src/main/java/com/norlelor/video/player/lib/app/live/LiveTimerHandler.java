/*
 * Polls server time on its looper to move a PlayerController into and out of live video. Message
 * 102 repeats every startLiveDelay ms until the current video's live start time, then calls
 * switchToLiveVideo; message 103 repeats every endLiveDelay ms until the live end time, then calls
 * exitLiveVideo. The controller is held weakly, and release clears it, which stops both loops.
 */
package com.norlelor.video.player.lib.app.live;

import android.os.Handler;
import android.os.Message;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.lib.app.common.PlayerController;
import com.norlelor.video.player.lib.utils.SysUtils;

import java.lang.ref.WeakReference;

public class LiveTimerHandler extends Handler {
    /**
     * Both delays are static and shared by every handler.
     */
    private static int startLiveDelay = 1000;
    private static int endLiveDelay = 1000;
    private final String logTag = ("Player/Lib/App/PlayerController/LiveHandler@" + Integer.toHexString(hashCode()));
    private WeakReference<PlayerController> controllerRef;

    public LiveTimerHandler(PlayerController playerController) {
        this.controllerRef = new WeakReference(playerController);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        PlayerController controller;
        switch (msg.what) {
            case 102:
                if (this.controllerRef != null) {
                    controller = this.controllerRef.get();
                    // Once server time reaches the start, the loop ends without posting again;
                    // otherwise the check is reposted. With the start 2500 ms away, checks at 0,
                    // 1000 and 2000 ms fail and the one near 3000 ms switches. A missing
                    // controller or provider also reposts.
                    if (controller != null && controller.getProvider() != null && SysUtils.getServerTimeMillis() >= controller.getProvider().getCurrentVideo().getLiveStartTime()) {
                        controller.switchToLiveVideo();
                        break;
                    }
                    sendEmptyMessageDelayed(102, (long) startLiveDelay);
                }
                break;
            case 103:
                if (this.controllerRef != null) {
                    controller = this.controllerRef.get();
                    // Same loop as 102, measured against the live end time.
                    if (controller != null && controller.getProvider() != null && SysUtils.getServerTimeMillis() >= controller.getProvider().getCurrentVideo().getLiveEndTime()) {
                        controller.exitLiveVideo();
                        break;
                    }
                    sendEmptyMessageDelayed(103, (long) endLiveDelay);
                }
                break;
            default:
                break;
        }
    }

    public void startLiveTimer() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "startLiveTimer()");
        }
        // Runs the first end check without waiting for the delay.
        sendEmptyMessage(103);
    }

    public void stopLiveTimer() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "stopLiveTimer()");
        }
        // Each check posts the next, so removing the pending 103 message ends the loop.
        removeMessages(103);
    }

    public void startCheckingLiveTime() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "startCheckingLiveTime()");
        }
        sendEmptyMessage(102);
    }

    public void stopCheckingLiveTime() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "stopCheckingLiveTime()");
        }
        removeMessages(102);
    }

    public void release() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "release()");
        }
        removeMessages(102);
        removeMessages(103);
        // With the reference null, a check already being handled neither acts nor reposts.
        this.controllerRef = null;
    }
}
