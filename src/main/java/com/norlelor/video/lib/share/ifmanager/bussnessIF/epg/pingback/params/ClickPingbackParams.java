/*
 * Plain bean holding where a click happened, filled by setters and read back when the click
 * pingback is built. Tab, page, line and card are text, while item position, sub view index and
 * click type are ints. No value is checked, and unset fields read null or 0.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.params;

/**
 * Where a click happened: tab, page, line, card, item and sub view, and how.
 */
public class ClickPingbackParams {
    private String tabIndex;
    private String pageIndex;
    private String line;
    private String cardId;
    /**
     * 0 is both the first position and the unset value, so a caller cannot tell them apart here.
     */
    private int itemPosition;
    private int subviewIndex;
    /**
     * A bare int with no range checked here.
     */
    private int clickType;

    public String getTabIndex() { return tabIndex; }
    public void setTabIndex(String tabIndex) { this.tabIndex = tabIndex; }
    public String getPageIndex() { return pageIndex; }
    public void setPageIndex(String pageIndex) { this.pageIndex = pageIndex; }
    public String getLine() { return line; }
    public void setLine(String line) { this.line = line; }
    public String getCardId() { return cardId; }
    public void setCardId(String cardId) { this.cardId = cardId; }
    public int getItemPosition() { return itemPosition; }
    public void setItemPosition(int itemPosition) { this.itemPosition = itemPosition; }
    public int getSubviewIndex() { return subviewIndex; }
    public void setSubviewIndex(int subviewIndex) { this.subviewIndex = subviewIndex; }
    public int getClickType() { return clickType; }
    public void setClickType(int clickType) { this.clickType = clickType; }
}
