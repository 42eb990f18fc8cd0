/*
 * Declares the callback through which a star data task reports either an ApiException or the album
 * map and tag list that StarAdapter.updateData takes, together with the task's params.
 */
package com.norlelor.video.app.epg.ui.star.task;

import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.epg.ui.star.model.StarTaskParams;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;

import java.util.List;
import java.util.Map;

public interface StarTaskListener {

    public interface Callback {
        void onException(ApiException apiException);

        void onSuccess(Map<String, List<AlbumItem>> map, List<Tag> list, StarTaskParams starTaskParams);
    }
}
