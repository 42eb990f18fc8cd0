package com.norlelor.video.lib.share.sdk.player.listener;

public interface ProgressListener {

}
