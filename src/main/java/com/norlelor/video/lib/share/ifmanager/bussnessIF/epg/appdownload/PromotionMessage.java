/*
 * Holds one PromotionAppInfoWithDocument, and its toString shows only the package name inside it.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload;

import java.io.Serializable;

/**
 * The server's message about a promoted app.
 */
public class PromotionMessage implements Serializable {
    private PromotionAppInfoWithDocument document;

    public PromotionAppInfoWithDocument getDocument() { return document; }
    public void setDocument(PromotionAppInfoWithDocument document) { this.document = document; }

    @Override
    public String toString() {
        // Prints null when document or its app info is missing, so an empty message gives
        // PromotionMessage(null).
        return "PromotionMessage(" + (document == null || document.getAppInfo() == null ? null : document.getAppInfo().getAppPckName()) + ")";
    }
}
