/*
 * Holds one parsed tip entry: an id, a common text and a VIP text. Each setter returns this, so
 * TipJsonParser.parseDetails can build an entry in one chained expression per JSON object.
 */
package com.norlelor.video.app.player.ui.Tip;

public class TipDetail {
    private String commonText;
    private String vipText;
    private int tipId;

    public TipDetail setTipId(int tipId) {
        this.tipId = tipId;
        return this;
    }

    public int getTipId() {
        return this.tipId;
    }

    public TipDetail setCommonText(String commonText) {
        this.commonText = commonText;
        return this;
    }

    public TipDetail setVipText(String vipText) {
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
