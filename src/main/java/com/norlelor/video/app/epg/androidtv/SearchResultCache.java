/*
 * Holds search result albums in memory in a single process-wide instance, created lazily by the
 * holder class. RepoContentProvider clears and refills it on each query, and MainActivity reads it
 * by key.
 */
package com.norlelor.video.app.epg.androidtv;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.HashMap;

/**
 * 内存缓存搜索结果
 *
 */
public class SearchResultCache {

    private HashMap<String, Album> cache = new HashMap<String, Album>();
    
    private static class SingletonHolder {
        private static SearchResultCache INSTANCE = new SearchResultCache();
    } 
    
    public static SearchResultCache getInstance() {    
        return SingletonHolder.INSTANCE;      
    } 
    
    private SearchResultCache() {
        
    }
    
    public void clear() {
        // The map is replaced rather than emptied, so callers never get a shared reference to the
        // old contents.
        cache = new HashMap<String, Album>();
    }
    
    public int size() {
        if (cache != null) return cache.size();
        return 0;
    }
    
    public Album getAlbum(String key) {
        // Returns null for a null or empty key or an empty cache, and also when the key is absent.
        if (key == null  || key.isEmpty() || size() <= 0) return null;
        
        if (LogUtils.mIsDebug) {
            LogUtils.d("SearchResultCache", "getAlbum, key = " + key);
        }
        return cache.get(key);
    }
    
    public boolean putAlbum(String key, Album album) {
        // Albums that are null or have a null name are rejected and false is returned. A duplicate
        // key overwrites the earlier album.
        if (album == null || album.name == null) return false;
        
        if (LogUtils.mIsDebug) {
            LogUtils.d("SearchResultCache", "setAlbum, keyName = " + key);
        }
        
        cache.put(key, album);
        return true;
    }
}
