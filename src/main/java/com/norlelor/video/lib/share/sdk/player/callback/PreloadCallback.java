package com.norlelor.video.lib.share.sdk.player.callback;

public interface PreloadCallback {

}
