package com.norlelor.video.lib.share.sdk.player.replay;

public interface UserReplayController {

}
