/*
 * Tip entry with the same fields as TipDetail: an id, a common text and a VIP text. Its chaining
 * setters let TipJsonParser.parseItems fill one from each JSON object in a single expression.
 */
package com.norlelor.video.app.player.ui.Tip;

public class TipItem {
    private String commonText;
    private String vipText;
    private int tipId;

    public TipItem setTipId(int tipId) {
        this.tipId = tipId;
        return this;
    }

    public int getTipId() {
        return this.tipId;
    }

    public TipItem setCommonText(String commonText) {
        this.commonText = commonText;
        return this;
    }

    public TipItem setVipText(String vipText) {
        this.vipText = vipText;
        return this;
    }

    public String getCommonText() {
        return this.commonText;
    }

    public String getVipText() {
        return this.vipText;
    }
}
