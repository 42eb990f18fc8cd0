package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.sdk.player.AdCacheItem;
import com.norlelor.sdk.player.AdCacheManager;
import com.norlelor.sdk.player.IAdCacheStrategy;

public class BaseAdCacheManager {
    public void addAdCacheStrategy(AdCacheManager.IAdCacheStrategy caseStrategy) {}
    public void addTask(AdCacheManager.AdCacheItem item) {}
    public void setCurrentRunningState(int state) {}
    public String getRootPath(int caseType) { return ""; }

}
