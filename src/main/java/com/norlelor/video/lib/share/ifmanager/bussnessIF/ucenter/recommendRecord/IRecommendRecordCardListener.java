/*
 * Hooks that the record card's owner implements: one prepares a card model before it is shown, and
 * four react to a play record being uploaded, deleted, cleared or refreshed.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.recommendRecord;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

/**
 * Told of the record card's life and of the play records that change it.
 */
public interface IRecommendRecordCardListener {
    CardInfoModel onCardInit(CardInfoModel card);

    void onUploadRecord(HistoryInfo historyInfo);

    void onDeleteRecord(String albumId);

    void onClearRecord();

    void onRefreshRecord();
}
