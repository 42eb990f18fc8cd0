/*
 * Receives one page of albums, tagged with its page number. Providers call the default onSuccess
 * and onFailure, which forward to onDataLoaded and onDataError. The cast in onSuccess is
 * unchecked, so items must hold Album objects or the receiver fails when it reads them.
 */
package com.norlelor.video.lib.share.data.albumprovider.core;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.api.ApiException;

import java.util.List;

/**
 * Gets one page of an album list, or why it failed. The providers report through onSuccess and
 * onFailure, which hand on to the page's receiver.
 */
public interface AlbumDataCallback {
    void onDataLoaded(int pageNo, List<Album> albums);

    void onDataError(int pageNo, ApiException e);

    @SuppressWarnings("unchecked")
    default void onSuccess(int pageNo, List<?> items) {
        onDataLoaded(pageNo, (List<Album>) items);
    }

    default void onFailure(int pageNo, ApiException e) {
        onDataError(pageNo, e);
    }
}
