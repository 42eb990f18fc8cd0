/*
 * Adds the carousel channel to the shared play builder. setChannel stores it and returns this for
 * chaining; the channel stays null if it is never set.
 */
package com.norlelor.video.lib.share.common.model.player;

import com.norlelor.tvapi.vrs.model.ChannelCarousel;

/**
 * Starts the carousel player on a channel.
 */
public class CarouselPlayParamBuilder extends BasePlayParamBuilder<CarouselPlayParamBuilder> {
    public ChannelCarousel mChannel;

    public CarouselPlayParamBuilder setChannel(ChannelCarousel channel) {
        mChannel = channel;
        return this;
    }
}
