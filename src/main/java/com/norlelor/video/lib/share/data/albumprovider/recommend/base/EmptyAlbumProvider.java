/*
 * Gives a default AlbumRequestParams in which loadPage does nothing, both counts are 0, and the
 * layout kind and tags are null, for subclasses to override.
 */
package com.norlelor.video.lib.share.data.albumprovider.recommend.base;

import com.norlelor.video.lib.share.data.albumprovider.core.AlbumDataCallback;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumRequestParams;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;

import java.util.List;

public class EmptyAlbumProvider implements AlbumRequestParams {
    
    /**
     * Never calls the callback, so a caller waiting on it gets no reply.
     */
    @Override
    public void loadPage(int pageNo, int pageSize, AlbumDataCallback callback) {
    }

    @Override
    public int getTotal() {
        return 0;
    }

    @Override
    public int getTotalCount() {
        return 0;
    }

    @Override
    public QLayoutKind getLayoutKind() {
        return null;
    }

    @Override
    public List<Tag> getTags() {
        return null;
    }

}
