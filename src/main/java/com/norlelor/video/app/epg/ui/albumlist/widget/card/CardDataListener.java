/*
 * Lets AbsCardView forward its three data calls to a binder, so each card kind supplies its own
 * filling and clearing.
 */
package com.norlelor.video.app.epg.ui.albumlist.widget.card;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;

/**
 * Fills a card's parts from an AlbumItem: its texts, its image parts once the picture is there,
 * and clears them before the card is reused.
 */
public interface CardDataListener {
    void setTextData(AlbumItem albumItem);

    void setImageData(AlbumItem albumItem);

    void releaseData();
}
