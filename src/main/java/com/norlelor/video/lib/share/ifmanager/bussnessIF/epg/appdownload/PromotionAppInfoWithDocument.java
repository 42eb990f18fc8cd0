/*
 * Mutable Serializable pair of a PromotionAppInfo and an entry text. Either may be null until set,
 * and PromotionMessage.toString allows for that.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload;

import java.io.Serializable;

/**
 * A promoted app and the text of its entry.
 */
public class PromotionAppInfoWithDocument implements Serializable {
    private PromotionAppInfo appInfo;
    private String entryDocument;

    public PromotionAppInfo getAppInfo() { return appInfo; }
    public void setAppInfo(PromotionAppInfo appInfo) { this.appInfo = appInfo; }
    public String getEntryDocument() { return entryDocument; }
    public void setEntryDocument(String entryDocument) { this.entryDocument = entryDocument; }
}
