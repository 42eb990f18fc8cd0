/*
 * Returns CardInfoBuildTool's result unchanged: record cards go to its record-card builder and
 * carousel-history cards to its channel-card builder, with no work of its own in between.
 */
package com.norlelor.video.lib.share.uikit2.data.data.processor;

import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

/**
 * Fills the local cards of a page (play history, carousel history) from the local records before
 * they are shown again.
 */
public class CardDataProcessor {

    public static CardInfoModel processRecordCard(CardInfoModel card) {
        return CardInfoBuildTool.buildRecordInfoCard(card);
    }

    public static CardInfoModel processCarouselHistoryCard(CardInfoModel card) {
        return CardInfoBuildTool.buildChannelCard(card);
    }
}
