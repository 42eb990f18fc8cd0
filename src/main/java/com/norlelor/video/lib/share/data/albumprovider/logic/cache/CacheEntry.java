/*
 * Per-channel cache store holding EPG lists and position strings, each keyed by tag id. Both maps
 * are concurrent, so threads can read and write one store together; ConcurrentHashMap rejects null
 * keys and values, so callers must pass neither.
 */
package com.norlelor.video.lib.share.data.albumprovider.logic.cache;

import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cached recommendations of one channel: the entries and the next position of each tag.
 */
public class CacheEntry {
    private final Store mStore = new Store();

    public Store getStore() {
        return mStore;
    }

    public static class Store {
        private final ConcurrentHashMap<String, List<EPGData>> mLists = new ConcurrentHashMap<String, List<EPGData>>();
        private final ConcurrentHashMap<String, String> mPositions = new ConcurrentHashMap<String, String>();

        /** A store keeps every tag of its channel. */
        public boolean hasTag(String tagId) {
            // True for any non-null tag id, even one with no list stored yet, so getEpgList can
            // still return null after hasTag says yes.
            return tagId != null;
        }

        public List<EPGData> getEpgList(String tagId) {
            return mLists.get(tagId);
        }

        public void putEpgList(String tagId, List<EPGData> list) {
            // Stores a copy, so later changes to the caller's list do not reach the cache.
            mLists.put(tagId, new ArrayList<EPGData>(list));
        }

        public String getTagPosition(String tagId) {
            return mPositions.get(tagId);
        }

        public void putTagPosition(String tagId, String position) {
            mPositions.put(tagId, position);
        }
    }
}
