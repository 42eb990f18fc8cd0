/*
 * Carries the single album of an album info answer in data.
 */
package com.norlelor.tvapi.tv2.result;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.api.ApiResult;

/**
 * Answer of the album info request.
 */
public class ApiResultAlbum extends ApiResult {
    public Album data;
}
