package com.norlelor.video.lib.share.sdk.player;

import android.content.Context;
import com.norlelor.video.player.lib.GalaVideoPlayer;

public interface ErrorFinishListener {
    default void onErrorFinished(GalaVideoPlayer arg0, Context arg1) {}

}
