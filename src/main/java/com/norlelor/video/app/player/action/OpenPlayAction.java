/*
 * Handles an open-play broadcast by starting playback at once, with no detail page. It passes the
 * application context to startPlay and returns an empty string.
 */
package com.norlelor.video.app.player.action;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class OpenPlayAction extends BasePlayAction {
    private final String ACTION_NAME_PLAY = "openplay/broadcast/OpenPlayAction";

    @Override
    String playAndDetail(Context context, Album album) {
        LogUtils.i(ACTION_NAME_PLAY, "===playAndDetail===");
        startPlay(context.getApplicationContext(), album);
        return "";
    }
}
