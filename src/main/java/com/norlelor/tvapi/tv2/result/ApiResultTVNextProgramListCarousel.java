/*
 * Carries a list of TVNextProgramCarousel entries, each a channel id with its programs.
 */
package com.norlelor.tvapi.tv2.result;

import com.norlelor.tvapi.tv2.model.TVNextProgramCarousel;
import com.norlelor.video.api.ApiResult;

import java.util.List;

/**
 * Answer of the carousel program request.
 */
public class ApiResultTVNextProgramListCarousel extends ApiResult {
    public List<TVNextProgramCarousel> data;
}
