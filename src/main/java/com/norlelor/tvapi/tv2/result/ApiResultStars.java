/*
 * Carries the list of Star records in data.
 */
package com.norlelor.tvapi.tv2.result;

import com.norlelor.tvapi.tv2.model.Star;
import com.norlelor.video.api.ApiResult;

import java.util.List;

/**
 * Answer of the star request.
 */
public class ApiResultStars extends ApiResult {
    public List<Star> data;
}
