/*
 * Holds a view type and context and gives a portrait card of 168 by 284 dp; subclasses change only
 * the card size by overriding the two getters.
 */
package com.norlelor.video.app.epg.ui.albumlist.adapter;

import android.content.Context;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.common.configs.ViewConstant;
import com.norlelor.video.lib.share.utils.ResourceUtils;

/**
 * The sizes of a row of portrait album cards: the card, the space between cards and the row's
 * left offset.
 */
public class VerticalAlbumConfig {
    /**
     * Static, read once when the class loads and shared by every instance whatever its view type.
     */
    public static final int ITEM_SPACING = ResourceUtils.getDimension2(R.dimen.dimen_20dp);
    public static final int LEFT_OFFSET = ResourceUtils.getDimension2(R.dimen.dimen_48dp);
    protected final Context context;
    private final ViewConstant.AlbumViewType viewType;

    public VerticalAlbumConfig(Context context, ViewConstant.AlbumViewType viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public ViewConstant.AlbumViewType getViewType() {
        return viewType;
    }

    public int getItemWidth() {
        return ResourceUtils.getDimension2(R.dimen.dimen_168dp);
    }

    public int getItemHeight() {
        return ResourceUtils.getDimension2(R.dimen.dimen_284dp);
    }
}
