/*
 * Resource ids used as view tag keys. TAG_SCALE_VALUE is the same id as WidgetTags.TAG_SCALE, so
 * both names reach one tag slot.
 */
package com.norlelor.video.lib.share.common.widget;

import com.norlelor.video.lib.share.R;

/**
 * Keys of the tags an item view carries for the focus code: its data, its card's data, and its
 * focus scale.
 */
public class ViewTagKeys {
    public static final int TAG_ITEM_DATA = R.id.share_tag_item_data;
    public static final int TAG_CARD_DATA = R.id.share_tag_card_data;
    public static final int TAG_SCALE_DISABLED = R.id.not_scale;
    public static final int TAG_SCALE_VALUE = R.id.focus_end_scale;
}
