/*
 * Told of a view event with its video; the default does nothing.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import android.view.View;

public interface OnVideoViewListener {
    default void onViewEvent(View view, IVideo video) {}

}
