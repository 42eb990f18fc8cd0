/*
 * Holds at most one album detail in a process-wide singleton and hands it back only while it is
 * less than five minutes old and its qpId matches the request. setCachedInfo also records the
 * album's update time so getSourceUpdateTime can return it later.
 */
package com.norlelor.video.app.player.albumdetail.data.cache;

import android.util.Log;

import com.norlelor.video.lib.share.data.detail.EpgAlbum;

public class AlbumInfoCacheManager {
    private static AlbumInfoCacheManager instance;
    private static EpgAlbum cachedInfo;

    private long storeTime = -1l;

    // cached info is only served for five minutes after it was stored
    private long validDuration = 1000 * 60 * 5;

    private String sourceUpdateTime = "";

    private AlbumInfoCacheManager() {

    }

    public static synchronized AlbumInfoCacheManager getInstance() {
        if (instance == null) {
            instance = new AlbumInfoCacheManager();
        }
        return instance;
    }

    public EpgAlbum getCachedInfo(String id) {
        EpgAlbum result = null;
        // Example: stored at 1000 ms and read at 300999 gives 299999 < 300000, so it is served;
        // read at 301000, it is expired and the entry is dropped.
        if (storeTime != -1l && System.currentTimeMillis() - storeTime < validDuration) {
            result = getInfoByQpId(id);
        } else {
            cachedInfo = null;
        }
        return result;
    }

    public synchronized void setCachedInfo(EpgAlbum info) {
        cachedInfo = info;
        storeTime = System.currentTimeMillis();
        // info and its album must be non-null here, because time is read from the album.
        sourceUpdateTime = cachedInfo.getAlbum().time;
    }

    public EpgAlbum getInfoByQpId(String qpId) {
        EpgAlbum info = null;
        if (cachedInfo != null && qpId.equals(cachedInfo.getAlbum().qpId)) {
            info = cachedInfo;
        }
        return info;
    }

    public String getSourceUpdateTime() {
        Log.v("AlbumDetail/AlbumInfo/AlbumInfoCacheManager","sourceUpdateTime = getSourceUpdateTime" + sourceUpdateTime);
        return sourceUpdateTime;
    }
}
