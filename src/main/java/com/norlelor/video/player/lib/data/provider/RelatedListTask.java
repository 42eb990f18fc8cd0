/*
 * Fetches the recommended albums for one album on the calling thread, keyed by the album's tvQid
 * and channel id, and hands the list to the callback when one is set. The callback must be set
 * before execute() runs, because the result is only passed to it and is not kept.
 */
package com.norlelor.video.player.lib.data.provider;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;

import java.util.List;

/**
 * Fetches the albums related to an album (the recommendations for it), synchronously.
 */
public class RelatedListTask {
    private final Album album;
    private final PlayerConfig2 config;
    private Callback callback;

    public interface Callback {
        void onSuccess(List<Album> data);

        void onFailure(ApiException e);
    }

    public RelatedListTask(Album album, PlayerConfig2 config) {
        this.album = album;
        this.config = config;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void execute() {
        // The provider instance is picked by tvQid, and the same tvQid is passed again as the
        // album to recommend for; the last argument is 0.
        List<Album> list = RecommendListProvider.getInstance(album.tvQid).getRecommendList(album.tvQid, album.chnId, config, 0);
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/RelatedListTask", "execute tvQid=" + album.tvQid + ", size=" + list.size());
        }
        if (callback != null) {
            callback.onSuccess(list);
        }
    }
}
