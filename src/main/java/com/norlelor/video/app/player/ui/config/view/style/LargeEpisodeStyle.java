/*
 * Supplies fixed look settings for episode items in the larger layout: a black background, the
 * detail text colours, 114 by 53 dp items, a tip that drops up, and trailers turned on. Every
 * getter is stateless and builds its value fresh on each call. Some getters resolve a colour or
 * size through ResourceUtils, while others return a raw resource id, so callers must know which
 * kind each method gives. Next to SmallEpisodeStyle it has wider items and images, no item margin,
 * larger bottom and end offsets, and trailers on.
 */
package com.norlelor.video.app.player.ui.config.view.style;

import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.ui.config.view.ItemStyleConfig;
import com.norlelor.video.lib.share.utils.ResourceUtils;
import com.norlelor.video.widget.ItemPopupWindow;
import com.norlelor.video.widget.episode.ParentLayoutMode;

import java.util.Arrays;

public class LargeEpisodeStyle implements ItemStyleConfig {

    @Override
    public int getBackgroundColor() {
        return ResourceUtils.getColor2(R.color.black);
    }

    @Override
    public int getTipDrawable() {
        return R.drawable.player_bg_txt_dropup_tips;
    }

    @Override
    public int getTipMargin() {
        // Returns the dimension resource id, not a pixel size, so the caller has to resolve it.
        return R.dimen.dimen_16dp;
    }

    @Override
    public ItemPopupWindow.VerticalPosition getTipPosition() {
        return ItemPopupWindow.VerticalPosition.DROPUP;
    }

    @Override
    public int getItemBackground() {
        return R.drawable.player_episode_item_bg2;
    }

    @Override
    public int getItemWidth() {
        return ResourceUtils.getDimension2(R.dimen.dimen_114dp);
    }

    @Override
    public int getItemHeight() {
        return ResourceUtils.getDimension2(R.dimen.dimen_53dp);
    }

    @Override
    public int getItemMargin() {
        // Zero margin here, while the small style resolves 13dp.
        return 0;
    }

    @Override
    public int getItemGap() {
        // Like the tip margin, this is a resource id that still needs resolving.
        return R.dimen.dimen_26dp;
    }

    @Override
    public int getDefaultTextColor() {
        return ResourceUtils.getColor2(R.color.detail_text_color_default);
    }

    @Override
    public int getSelectedTextColor() {
        return ResourceUtils.getColor2(R.color.detail_text_color_selected);
    }

    @Override
    public int getFocusedTextColor() {
        return ResourceUtils.getColor2(R.color.detail_text_color_focused);
    }

    @Override
    public int getDisableNormalTextColor() {
        return ResourceUtils.getColor2(R.color.detail_text_color_disable_normal);
    }

    @Override
    public int getDisableFocusedTextColor() {
        return ResourceUtils.getColor2(R.color.detail_text_color_disable_focused);
    }

    @Override
    public int getSubTextColor() {
        // Sub text uses the same default colour as the main text.
        return ResourceUtils.getColor2(R.color.detail_text_color_default);
    }

    @Override
    public int getTitleMargin() {
        return ResourceUtils.getDimension2(R.dimen.dimen_33dp);
    }

    @Override
    public int getBadgeMargin() {
        // Also a raw dimension id, not a resolved size.
        return R.dimen.dimen_24dp;
    }

    @Override
    public ParentLayoutMode getParentLayoutMode() {
        return ParentLayoutMode.DOUBLE_CHILD_WIDTH;
    }

    @Override
    public int getTrailerIcon() {
        return R.drawable.player_trailer_item_icon;
    }

    @Override
    public int[] getCornerImgMargins() {
        int[] original = {0, 0, 0, 0};

        if(original == null || original.length != 4){
            throw new IllegalArgumentException("Please provide exactly 4 parameters for cornerImgMargins");
        }
        // A new array of four zero margins comes back on every call, so a caller may change its
        // copy without affecting later calls.
        return Arrays.copyOf(original, 4);
    }

    @Override
    public int getCornerRadius() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.dimen_32dp);
    }

    @Override
    public int getImageWidth() {
        // Width and height share the 98dp size, so the image is square.
        return ResourceUtils.getDimensionPixelSize(R.dimen.dimen_98dp);
    }

    @Override
    public int getImageHeight() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.dimen_98dp);
    }

    @Override
    public int getTopOffset() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.dimen_32dp);
    }

    @Override
    public int getBottomOffset() {
        // The 55dp bottom offset is larger than the small style's 25dp.
        return ResourceUtils.getDimensionPixelSize(R.dimen.dimen_55dp);
    }

    @Override
    public int getEndOffset() {
        // The 58dp end offset is larger than the small style's 15dp.
        return ResourceUtils.getDimensionPixelSize(R.dimen.dimen_58dp);
    }

    @Override
    public int getExtraPadding() {
        return 0;
    }

    @Override
    public boolean isTrailerEnabled() {
        // Trailers are on for this style; the small style returns false.
        return true;
    }
}
