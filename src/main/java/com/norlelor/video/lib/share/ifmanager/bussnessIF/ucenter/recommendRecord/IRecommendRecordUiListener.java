/*
 * Callback the screen registers through setListener to receive each changed record card model.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.recommendRecord;

import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

/**
 * The screen that shows the record card; told when the card changes.
 */
public interface IRecommendRecordUiListener {
    void onCardChanged(CardInfoModel card);
}
