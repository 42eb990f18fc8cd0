/*
 * Answer of a list or search: the albums, the channels they fall in, the total and docs.
 */
package com.norlelor.tvapi.tv2.result;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.ChnList;
import com.norlelor.video.api.ApiResult;

import java.util.List;

/**
 * Answer of the album list and album search requests.
 */
public class ApiResultAlbumList extends ApiResult {
    public List<Album> data;
    public List<ChnList> chnList;
    public int total;
    public String docs;

    /**
     * Returns data itself, so it is null when the answer has no albums.
     */
    public List<Album> getAlbumList() {
        return data;
    }
}
