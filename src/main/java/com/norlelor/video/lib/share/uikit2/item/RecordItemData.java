/*
 * Reuses LiveItem unchanged, except that it reports item type 210.
 */
package com.norlelor.video.lib.share.uikit2.item;

/**
 * One play-history record of the record card.
 */
public class RecordItemData extends LiveItem {
    @Override
    public int getType() {
        return 210;
    }
}
