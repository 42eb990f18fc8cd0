/*
 * Caches up to five albums' episode lists in a fixed ring of slots shared through the singleton.
 * addModel writes each new model into the next slot and wraps to slot 0, so the sixth model
 * replaces the first. The lookups scan the slots for a matching album id.
 */
package com.norlelor.video.player.lib.data.provider;

import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EpisodeListCacheManager {
    private static EpisodeListCacheManager instance;
    private static final int CACHE_MAX_SIZE = 5;
    private static EpisodeListCacheModel[] models = new EpisodeListCacheModel[CACHE_MAX_SIZE];
    private int nextIndex;

    private EpisodeListCacheManager() {
    }

    public static synchronized EpisodeListCacheManager getInstance() {
        if (instance == null) {
            instance = new EpisodeListCacheManager();
        }
        return instance;
    }

    public int getTotalByAlbumId(String albumId) {
        EpisodeListCacheModel model = getModelByAlbumId(albumId);
        return model != null ? model.getTotal() : 0;
    }

    public List<EPGData> getEpisodeListByAlbumId(String albumId) {
        EpisodeListCacheModel model = getModelByAlbumId(albumId);
        List<EPGData> episodeList = new CopyOnWriteArrayList<EPGData>();
        // A miss returns a new empty list instead of null.
        return model != null ? model.getCacheEpisodeList() : episodeList;
    }

    public synchronized int addModel(EpisodeListCacheModel model) {
        if (nextIndex < 0) {
            nextIndex = 0;
        } else if (nextIndex >= CACHE_MAX_SIZE) {
            nextIndex = 0;
        }
        models[nextIndex] = model;
        int hitIndex = nextIndex;
        nextIndex = nextIndex + 1;
        return hitIndex;
    }

    public EpisodeListCacheModel getModelByAlbumId(String albumId) {
        EpisodeListCacheModel result = null;
        // Scans from slot 0 and stops at the first match, so if the same album sits in two slots
        // the lower slot wins. albumId must not be null, since equals is called on it.
        for (int i = 0; i < models.length; i++) {
            if (models[i] != null) {
                String alId = models[i].getAlbumId();
                if (albumId.equals(alId)) {
                    result = models[i];
                    break;
                }
            }
        }

        return result;
    }

}
