/*
 * Carries carousel channels in data and, beside them, tags whose cid lists name channels by id as
 * strings.
 */
package com.norlelor.tvapi.tv2.result;

import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.video.api.ApiResult;

import java.util.List;

/**
 * Answer of the carousel channel request: the channels and their tags.
 */
public class ApiResultTVChannelListCarousel extends ApiResult {
    public List<TVChannelCarousel> data;
    public List<TVChannelCarouselTag> tags;
}
