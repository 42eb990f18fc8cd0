/*
 * Receives carousel and carousel-tag events, split into changed and updated, each paired with the
 * matching IVideoProvider callback type.
 */
package com.norlelor.video.lib.share.sdk.player.ui;

import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;

public interface CarouselListener
{
    public void onCarouselChanged(TVChannelCarousel tVChannelCarousel, IVideoProvider.CarouselChangeCallback callback);

    public void onCarouselUpdated(TVChannelCarousel tVChannelCarousel, IVideoProvider.CarouselUpdateCallback callback);

    public void onTagChanged(TVChannelCarouselTag tVChannelCarouselTag, IVideoProvider.TagChangeCallback callback);

    public void onTagUpdated(TVChannelCarouselTag tVChannelCarouselTag, IVideoProvider.TagUpdateCallback callback);
}
