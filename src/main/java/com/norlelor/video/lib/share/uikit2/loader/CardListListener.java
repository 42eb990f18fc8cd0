/*
 * Callback pair for card list requests: a start signal, then the loaded cards with their source.
 */
package com.norlelor.video.lib.share.uikit2.loader;

import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

import java.util.List;

public interface CardListListener {
        void onStart();
        void onCardsLoaded(List<CardInfoModel> cards, String from);
    }
