package com.norlelor.sdk.player.listener;

import com.norlelor.video.player.player.AbsPlayer;
import com.norlelor.sdk.player.IMedia;

public interface OnBufferChangedListener {
    default void onBufferStarted(AbsPlayer arg0, IMedia arg1) {}
    default void onBufferEnd(AbsPlayer arg0, IMedia arg1) {}

}
