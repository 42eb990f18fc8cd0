/*
 * Lets list code read every measure and colour of an episode item from one object, so a style can
 * be swapped without touching the list.
 */
package com.norlelor.video.app.player.ui.config.view;

import com.norlelor.video.widget.ItemPopupWindow;
import com.norlelor.video.widget.episode.ParentLayoutMode;

/**
 * Look of the items of an episode list: sizes, colours, offsets and the tip shown over an item.
 * Some getters return a resource id, others a pixel value; each style says which.
 */
public interface ItemStyleConfig {
    int getBackgroundColor();

    int getTipDrawable();

    int getTipMargin();

    /**
     * The tip's vertical place comes as ItemPopupWindow's own enum rather than an int.
     */
    ItemPopupWindow.VerticalPosition getTipPosition();

    int getItemBackground();

    int getItemWidth();

    int getItemHeight();

    int getItemMargin();

    int getItemGap();

    int getDefaultTextColor();

    int getSelectedTextColor();

    int getFocusedTextColor();

    int getDisableNormalTextColor();

    int getDisableFocusedTextColor();

    int getSubTextColor();

    int getTitleMargin();

    int getBadgeMargin();

    ParentLayoutMode getParentLayoutMode();

    int getTrailerIcon();

    /**
     * The interface fixes neither the array's length nor its order; each style sets both.
     */
    int[] getCornerImgMargins();

    int getCornerRadius();

    int getImageWidth();

    int getImageHeight();

    int getTopOffset();

    int getBottomOffset();

    int getEndOffset();

    int getExtraPadding();

    boolean isTrailerEnabled();
}
