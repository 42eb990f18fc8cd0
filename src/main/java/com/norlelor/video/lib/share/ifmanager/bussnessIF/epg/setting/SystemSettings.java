/*
 * Settings contract with string values such as region and quality, list-valued history, blocked,
 * favorite, recent, download and play-history entries, a reset and an enabled flag.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.setting;

import java.util.List;

public interface SystemSettings {

    void reset();

    void setServerAddress(String url);
    
    List<String> getHistory();
    
    /**
     * Takes a single item, whereas getHistory returns the full list; setBlockedItem pairs with
     * getBlockedList in the same way.
     */
    void setHistory(String item);

    SystemInfo getSystemInfo();

    void setLanguage(String value);
    
    List<String> getBlockedList();
    
    void setBlockedItem(String item);

    String getRegion();

    void setRegion(String value);

    String getQuality();

    void setQuality(String value);
    
    String getVersion();
    
    String getDeviceName();
    
    String getSubtitle();
    
    String getAudioTrack();
    
    List<String> getFavoriteList();
    
    List<String> getRecentList();
    
    List<String> getDownloadList();
    
    List<String> getPlayHistoryList();
    
    boolean isEnabled();
}
