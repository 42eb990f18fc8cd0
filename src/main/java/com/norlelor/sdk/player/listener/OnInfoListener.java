package com.norlelor.sdk.player.listener;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;

public interface OnInfoListener {
    default void onInfo(IMediaPlayer arg0, IMedia arg1, int arg2, Object arg3) {}

}
