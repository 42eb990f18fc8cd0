/*
 * Holds a tab title together with two card models, an original one and a transferred one. They are
 * set and read only through plain accessors. Nothing here links the two models, so callers decide
 * when each is filled.
 */
package com.norlelor.video.lib.share.uikit2.data.data.Model;

import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

public class TabData {
    private CardInfoModel mOriginalModel;
    private String mTitle;
    private CardInfoModel mTransferredModel;

    public CardInfoModel getOriginalModel() {
        return this.mOriginalModel;
    }

    public void setOriginalModel(CardInfoModel cardInfoModel) {
        this.mOriginalModel = cardInfoModel;
    }

    public CardInfoModel getTransferredModel() {
        return this.mTransferredModel;
    }

    public void setTransferredModel(CardInfoModel cardInfoModel) {
        this.mTransferredModel = cardInfoModel;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public void setTitle(String str) {
        this.mTitle = str;
    }
}
