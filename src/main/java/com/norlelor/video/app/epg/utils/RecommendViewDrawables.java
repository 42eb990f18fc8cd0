/*
 * Returns the unfocused title-cover background drawable for recommend-view items, loaded through
 * ResourceUtils.
 */
package com.norlelor.video.app.epg.utils;

import android.graphics.drawable.Drawable;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class RecommendViewDrawables
{
    public static Drawable getRecommendCoverDrawable()
    {
        return ResourceUtils.getDrawable2(R.drawable.epg_item_title_cover_unfocus_bg_for_recommendview);
    }

}
