/*
 * Holds one album's cached episode list with its album id, a total and a time value, for storage
 * in EpisodeListCacheManager.
 */
package com.norlelor.video.player.lib.data.provider;

import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EpisodeListCacheModel {
    /**
     * Starts as an empty list, so a model whose list was never set still returns a non-null list.
     */
    private List<EPGData> mCacheEpisodeList = new CopyOnWriteArrayList<EPGData>();
    private String mAlbumId;
    private int mTotal;
    private long mTime;

    public long getTime() {
        return mTime;
    }

    public void setTime(long mTime) {
        this.mTime = mTime;
    }

    public synchronized List<EPGData> getCacheEpisodeList() {
        return mCacheEpisodeList;
    }

    public synchronized void setCacheEpisodeList(List<EPGData> dataList) {
        // Stores the given list reference, so later changes to that list show through the model.
        this.mCacheEpisodeList = dataList;
    }
    public String getAlbumId() {
        return mAlbumId;
    }

    public void setAlbumId(String mAlbumId) {
        this.mAlbumId = mAlbumId;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int mTotal) {
        this.mTotal = mTotal;
    }

}
