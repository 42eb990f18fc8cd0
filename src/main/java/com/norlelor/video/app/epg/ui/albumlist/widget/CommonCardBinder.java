/*
 * Binds album items onto a CommonCardView. Text goes through the inherited title, desc and score
 * helpers, and images go through bindItem. bindDescText is overridden so that, when both the
 * previous and the current desc view are CuteTextViewWrapper instances, the current view's bottom
 * margin is derived from the previous view before the text is set.
 */
package com.norlelor.video.app.epg.ui.albumlist.widget;

import com.norlelor.cloudui.block.CuteText;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.SearchCard;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;

public class CommonCardBinder extends AbsCardBinder<CommonCardView> {
    public CommonCardBinder(CommonCardView cardView) {
        super(cardView);
    }

    /** Title (text key 3), the card's info lines after its first as desc lines, and the score. */
    @Override
    public void setTextData(AlbumItem albumItem) {
        if (albumItem == null) {
            return;
        }
        setTitle(albumItem.getText(3));
        Album album = albumItem.getAlbum();
        // A null album or card leaves the desc views untouched, but bindScore still runs and hides
        // the score for a null album.
        SearchCard card = album == null ? null : album.getcard();
        if (card != null) {
            bindDescTexts(extractDescTexts(card.getCardInfo()), 0);
        }
        bindScore(album);
    }

    @Override
    public void setImageData(AlbumItem albumItem) {
        bindItem(albumItem);
    }
    

    @Override
    protected void bindDescText(CuteText prevTv, CuteText tv, String text) {
        if ((prevTv instanceof CuteTextViewWrapper) && (tv instanceof CuteTextViewWrapper)) {
            CuteTextViewWrapper ctvwv = (CuteTextViewWrapper) tv;
            CuteTextViewWrapper pctvwv = (CuteTextViewWrapper) prevTv;
            // Example: previous marginBottom 30, marginTop 10 and extra bottom padding 4 give an
            // offset of 20 and a new bottom margin of 24.
            int offset = pctvwv.getMarginBottom() - pctvwv.getMarginTop();
            ctvwv.setMarginBottom(offset + pctvwv.getExtraPadding().bottom);
        }
        super.bindDescText(prevTv, tv, text);
    }
    
}
