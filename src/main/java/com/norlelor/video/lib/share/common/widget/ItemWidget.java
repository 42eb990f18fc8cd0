package com.norlelor.video.lib.share.common.widget;

/**
 * Marks a view that is one widget of an item (a part the item's layout is built from).
 */
public interface ItemWidget {
}
