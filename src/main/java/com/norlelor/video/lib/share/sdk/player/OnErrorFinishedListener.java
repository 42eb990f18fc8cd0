package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.video.player.lib.app.baseplayer.BasePlayer;
import android.content.Context;

public interface OnErrorFinishedListener {
    default void onErrorFinished(BasePlayer arg0, Context arg1) {}

}
