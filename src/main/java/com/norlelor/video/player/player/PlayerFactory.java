/*
 * Chooses the media player implementation: a parameter set whose b_is_startup_ad flag is true gets
 * an AndroidPlayer, while a null parameter set or any other value gets a DefaultPlayer.
 */
package com.norlelor.video.player.player;

import android.content.Context;

import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.video.player.player.system.AndroidPlayer;

public class PlayerFactory {
    public IMediaPlayer createPlayer(Context context, Parameter parameter) {
        return parameter != null && parameter.getBoolean("b_is_startup_ad") ?
                new AndroidPlayer(context, parameter) : new DefaultPlayer(context, parameter);
    }
}
