/*
 * Told of a carousel channel change; the default does nothing.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.tvapi.tv2.model.TVChannelCarousel;

public interface ChannelChangeListener {
    default void onChannelChange(TVChannelCarousel channel) {}

}
