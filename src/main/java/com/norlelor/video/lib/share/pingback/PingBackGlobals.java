/*
 * Static, process-wide breadcrumbs for pingbacks: each field is a volatile string with a plain
 * getter and setter, so the last writer wins and readers on any thread see it. Values start empty,
 * but the setters store null unchanged, so a getter can return null after a null set. Setting one
 * field does not reset the others, so a value from an earlier click stays until overwritten.
 */
package com.norlelor.video.lib.share.pingback;

/**
 * Where the user came from, kept for the pingbacks of the page they go to: the entry, tab,
 * channel, card, block, item, subject and the source type of the last click.
 */
public class PingBackGlobals {
    /**
     * Volatile gives visibility per field only; reading several fields in a row is not one
     * consistent snapshot.
     */
    private static volatile String sFromEntry = "";
    private static volatile String sFromTab = "";
    private static volatile String sFromChannel = "";
    private static volatile String sFromCard = "";
    private static volatile String sFromBlock = "";
    private static volatile String sFromRecommend = "";
    private static volatile String sFromAlbum = "";
    private static volatile String sFromSubject = "";
    private static volatile String sFromPage = "";
    private static volatile String sSourceType = "";

    public static String getFromEntry() { return sFromEntry; }
    public static void setFromEntry(String v) { sFromEntry = v; }
    public static String getFromTab() { return sFromTab; }
    public static void setFromTab(String v) { sFromTab = v; }
    public static String getFromChannel() { return sFromChannel; }
    public static void setFromChannel(String v) { sFromChannel = v; }
    public static String getFromCard() { return sFromCard; }
    public static void setFromCard(String v) { sFromCard = v; }
    public static String getFromBlock() { return sFromBlock; }
    public static void setFromBlock(String v) { sFromBlock = v; }
    public static String getFromRecommend() { return sFromRecommend; }
    public static void setFromRecommend(String v) { sFromRecommend = v; }
    public static String getFromAlbum() { return sFromAlbum; }
    public static void setFromAlbum(String v) { sFromAlbum = v; }
    public static String getFromSubject() { return sFromSubject; }
    public static void setFromSubject(String v) { sFromSubject = v; }
    public static String getFromPage() { return sFromPage; }
    public static void setFromPage(String v) { sFromPage = v; }
    public static String getSourceType() { return sSourceType; }
    public static void setSourceType(String v) { sSourceType = v; }
}
