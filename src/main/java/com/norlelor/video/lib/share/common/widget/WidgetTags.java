/*
 * Resource ids used as view tag keys. TAG_SCALE equals ViewTagKeys.TAG_SCALE_VALUE, so the two
 * read and write the same tag.
 */
package com.norlelor.video.lib.share.common.widget;

import com.norlelor.video.lib.share.R;

/**
 * Keys of the tags a widget carries for the focus code.
 */
public class WidgetTags {
    public static final int TAG_ITEM_POWER = R.id.share_tag_item_power;
    public static final int TAG_DRAG_IN_BORDER = R.id.share_tag_drag_in_border;
    public static final int TAG_SCALE = R.id.focus_end_scale;
}
