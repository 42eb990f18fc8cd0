/*
 * Callback that receives a parent view group and the position of a newly focused child in it.
 */
package com.norlelor.video.app.epg.home.component.item;

import android.view.ViewGroup;

public interface FocusPositionListener {
    void onItemFocused(ViewGroup parent, int position);
}
