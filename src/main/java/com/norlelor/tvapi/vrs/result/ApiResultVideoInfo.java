/*
 * Video info answer whose data is one album, also returned by getAlbum.
 */
package com.norlelor.tvapi.vrs.result;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.api.ApiResult;

/**
 * Answer of the video info request.
 */
public class ApiResultVideoInfo extends ApiResult {
    public Album data;

    public Album getAlbum() {
        return data;
    }
}
