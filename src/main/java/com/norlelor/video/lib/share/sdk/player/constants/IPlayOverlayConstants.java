package com.norlelor.video.lib.share.sdk.player.constants;

public interface IPlayOverlayConstants {

    interface ControllMediaAction {

    }
}
