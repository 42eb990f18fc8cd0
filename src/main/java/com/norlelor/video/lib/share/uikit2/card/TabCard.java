/*
 * Grid card that shows a header whenever a model is set, even when the title is empty.
 */
package com.norlelor.video.lib.share.uikit2.card;

/**
 * A grid card that always shows its header (the tab titles).
 */
public class TabCard extends GridCard {
    @Override
    public boolean hasHeader() {
        return getModel() != null;
    }
}
