/*
 * Plain mutable holder for paging position fields, with no logic.
 */
package com.norlelor.video.lib.share.uikit2.loader.data;

public class PageCursor
{
    public int pageSize;
    public int pageIndex;
    public String pageToken;
    public int cardId;
    public String azt;
}
