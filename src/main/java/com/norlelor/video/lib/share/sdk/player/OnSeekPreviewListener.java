package com.norlelor.video.lib.share.sdk.player;

public interface OnSeekPreviewListener {
    static void onSeekPreviewReady(String arg0) {}

}
