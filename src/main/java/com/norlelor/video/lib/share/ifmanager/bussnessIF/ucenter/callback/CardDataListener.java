/*
 * A single-method listener, usable as a lambda, that receives the new CardInfoModel.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.callback;

import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

/**
 * Told when the user centre's card data changes.
 */
public interface CardDataListener {
    void onDataChange(CardInfoModel cardInfoModel);
}
