/*
 * Sets a CommonCardBinder made over this card as its binder, so card data goes through it, and
 * keeps the given cardType.
 */
package com.norlelor.video.app.epg.ui.albumlist.widget;

import android.content.Context;

/**
 * The plain card of the search grids: picture and title, filled by a CommonCardBinder.
 */
public class CommonCardView extends AbsCardView {
    private final int cardType;

    public CommonCardView(Context context, int cardType) {
        super(context);
        this.cardType = cardType;
        this.binder = new CommonCardBinder(this);
    }
}
