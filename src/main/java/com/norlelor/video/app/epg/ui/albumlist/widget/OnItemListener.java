/*
 * Callbacks from an item container that report, with the item's position, when an item view is
 * attached, gains or loses focus, or is touched.
 */
package com.norlelor.video.app.epg.ui.albumlist.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public interface OnItemListener {

    void onItemAttached(ViewGroup container, View v, int position);


    void onItemFocusChanged(View v, int position, boolean focused);


    void onItemTouched(View v, MotionEvent event, int position);

}
