/*
 * Callback that receives an item's events as what, index and extra integers.
 */
package com.norlelor.video.app.epg.home.component.item;

public interface ItemStateListener {
    void onEvent(int what, int index, int extra);
}
