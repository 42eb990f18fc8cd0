package com.norlelor.video.lib.share.sdk.player.component;

public interface ComponentListener {

}
