/*
 * Supplies fixed look settings for episode items in the compact layout: a black background, the
 * player UI text colours, 108 by 53 dp items with a 13dp margin, a tip that drops up, and trailers
 * turned off. Every getter is stateless and builds its value fresh on each call. Some getters
 * resolve a colour or size through ResourceUtils, while others hand back a raw resource id, so the
 * caller must tell the two apart. Next to LargeEpisodeStyle it has narrower items and smaller
 * images, a nonzero item margin, smaller bottom and end offsets, and trailers off.
 */
package com.norlelor.video.app.player.ui.config.view.style;

import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.ui.config.view.ItemStyleConfig;
import com.norlelor.video.lib.share.utils.ResourceUtils;
import com.norlelor.video.widget.ItemPopupWindow;
import com.norlelor.video.widget.episode.ParentLayoutMode;

import java.util.Arrays;

public class SmallEpisodeStyle implements ItemStyleConfig {

    @Override
    public int getTipDrawable() {
        return R.drawable.player_bg_txt_dropup_tips;
    }

    @Override
    public int getTipMargin() {
        // Returns a dimension resource id, not pixels; resolving it is left to the caller.
        return R.dimen.dimen_16dp;
    }

    @Override
    public ItemPopupWindow.VerticalPosition getTipPosition() {
        return ItemPopupWindow.VerticalPosition.DROPUP;
    }

    @Override
    public int getItemBackground() {
        return R.drawable.player_episode_item_bg;
    }

    @Override
    public int getItemWidth() {
        return ResourceUtils.getDimension2(R.dimen.dimen_108dp);
    }

    @Override
    public int getItemHeight() {
        return ResourceUtils.getDimension2(R.dimen.dimen_53dp);
    }

    @Override
    public int getItemMargin() {
        // Unlike the gap below, this margin is already resolved through ResourceUtils.
        return ResourceUtils.getDimension2(R.dimen.dimen_13dp);
    }

    @Override
    public int getItemGap() {
        // A raw dimension id that still needs resolving before use as a size.
        return R.dimen.dimen_27dp;
    }

    @Override
    public int getTitleMargin() {
        return ResourceUtils.getDimension2(R.dimen.dimen_33dp);
    }

    @Override
    public int getBadgeMargin() {
        // Also returned as a resource id rather than a size.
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
        // Hands back a new array of four zero margins each time, so callers can change it freely.
        return Arrays.copyOf(original, 4);
    }

    @Override
    public int getCornerRadius() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.dimen_32dp);
    }

    @Override
    public int getImageWidth() {
        // Width and height are both 94dp, so images stay square.
        return ResourceUtils.getDimensionPixelSize(R.dimen.dimen_94dp);
    }

    @Override
    public int getImageHeight() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.dimen_94dp);
    }

    @Override
    public int getBackgroundColor() {
        return ResourceUtils.getColor2(R.color.black);
    }

    @Override
    public int getDefaultTextColor() {
        return ResourceUtils.getColor2(R.color.player_ui_text_color_default);
    }

    @Override
    public int getFocusedTextColor() {
        return ResourceUtils.getColor2(R.color.player_ui_text_color_focused);
    }

    @Override
    public int getSelectedTextColor() {
        return ResourceUtils.getColor2(R.color.player_ui_text_color_selected);
    }

    @Override
    public int getDisableNormalTextColor() {
        return ResourceUtils.getColor2(R.color.player_ui_text_color_disable_normal);
    }

    @Override
    public int getDisableFocusedTextColor() {
        return ResourceUtils.getColor2(R.color.player_ui_text_color_disable_focused);
    }

    @Override
    public int getTopOffset() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.dimen_32dp);
    }

    @Override
    public int getBottomOffset() {
        // The 25dp bottom offset is less than half the large style's 55dp.
        return ResourceUtils.getDimensionPixelSize(R.dimen.dimen_25dp);
    }


    @Override
    public int getSubTextColor() {
        // Sub text reuses the default text colour.
        return ResourceUtils.getColor2(R.color.player_ui_text_color_default);
    }

    @Override
    public int getEndOffset() {
        // The 15dp end offset keeps items closer to the edge than the large style's 58dp.
        return ResourceUtils.getDimensionPixelSize(R.dimen.dimen_15dp);
    }

    @Override
    public int getExtraPadding() {
        return 0;
    }

    @Override
    public boolean isTrailerEnabled() {
        // Trailers are off here, although a trailer icon is still supplied.
        return false;
    }
}
