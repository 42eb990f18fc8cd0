package com.norlelor.video.lib.share.sdk.player.overlay;

public interface Overlay {

}
