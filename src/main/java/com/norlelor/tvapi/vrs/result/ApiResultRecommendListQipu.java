/*
 * Guess-like answer whose data is a list of albums, also returned by getAlbumList.
 */
package com.norlelor.tvapi.vrs.result;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.api.ApiResult;

import java.util.List;

/**
 * Answer of the guess-you-like request.
 */
public class ApiResultRecommendListQipu extends ApiResult {
    public List<Album> data;

    public List<Album> getAlbumList() {
        return data;
    }
}
