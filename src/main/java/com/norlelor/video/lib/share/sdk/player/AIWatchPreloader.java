package com.norlelor.video.lib.share.sdk.player;

public interface AIWatchPreloader {

    interface PreloadCallback {

    }
}
