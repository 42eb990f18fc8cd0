/*
 * Keeps the portrait config's view type and context but swaps the card to 284 by 168 dp, wider
 * than tall.
 */
package com.norlelor.video.app.epg.ui.albumlist.adapter;

import android.content.Context;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.common.configs.ViewConstant;
import com.norlelor.video.lib.share.utils.ResourceUtils;

/**
 * The sizes of a row of landscape album cards: the card, the space between cards and the row's
 * left offset.
 */
public class HorizontalAlbumConfig extends VerticalAlbumConfig {
    /**
     * These hide the parent's fields of the same names and take the same dimensions, so either
     * class gives equal values.
     */
    public static final int ITEM_SPACING = ResourceUtils.getDimension2(R.dimen.dimen_20dp);
    public static final int LEFT_OFFSET = ResourceUtils.getDimension2(R.dimen.dimen_48dp);

    public HorizontalAlbumConfig(Context context, ViewConstant.AlbumViewType viewType) {
        super(context, viewType);
    }

    @Override
    public int getItemWidth() {
        return ResourceUtils.getDimension2(R.dimen.dimen_284dp);
    }

    @Override
    public int getItemHeight() {
        return ResourceUtils.getDimension2(R.dimen.dimen_168dp);
    }
}
