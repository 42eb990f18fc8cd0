/*
 * An AdCacheManager that does nothing: added strategies and tasks are dropped, the running state
 * is ignored, no item counts as cached, and every path comes back empty.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.sdk.player.AdCacheItem;
import com.norlelor.sdk.player.AdCacheManager;
import com.norlelor.sdk.player.IAdCacheStrategy;

public class BaseAdCacheManager implements AdCacheManager {
    public void addAdCacheStrategy(AdCacheManager.IAdCacheStrategy caseStrategy) {}
    public void addTask(AdCacheManager.AdCacheItem item) {}
    public void setCurrentRunningState(int state) {}
    public String getRootPath(int caseType) { return ""; }
    public boolean isCached(AdCacheManager.AdCacheItem item) { return false; }
    public String getCacheFilePath(AdCacheManager.AdCacheItem item) { return ""; }

}
