/*
 * The same single-entry, five-minute cache as the album one, but keyed by tvQid instead of qpId
 * and without recording an update time.
 */
package com.norlelor.video.app.player.albumdetail.data.cache;

import com.norlelor.video.lib.share.data.detail.EpgAlbum;

public class TvInfoCacheManager {
    private static TvInfoCacheManager instance;
    private static EpgAlbum cachedInfo;

    private long storeTime = -1l;

    // cached info is only served for five minutes after it was stored
    private long validDuration = 1000*60*5;

    private TvInfoCacheManager() {

    }

    public static synchronized TvInfoCacheManager getInstance() {
        if(instance == null) {
            instance = new TvInfoCacheManager();
        }
        return instance;
    }

    public EpgAlbum getCachedInfo(String id) {
        EpgAlbum result = null;
        // The entry is fresh while fewer than 300000 ms have passed since setCachedInfo. An
        // expired cache, or one never set, clears cachedInfo and returns null.
        if(storeTime != -1l && System.currentTimeMillis() - storeTime < validDuration) {
            result = getInfoByTvQid(id);
        } else {
            cachedInfo = null;
        }
        return result;
    }

    public synchronized void setCachedInfo(EpgAlbum info) {
        cachedInfo = info;
        storeTime = System.currentTimeMillis();
    }

    public EpgAlbum getInfoByTvQid(String tvQid) {
        EpgAlbum info = null;
        // tvQid must be non-null, and no age check is made on this path.
        if(cachedInfo != null && tvQid.equals(cachedInfo.getAlbum().tvQid)) {
            info = cachedInfo;
        }
        return info;
    }
}
