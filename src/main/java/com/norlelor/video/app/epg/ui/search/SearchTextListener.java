/*
 * Callback that receives the search query text when it changes.
 */
package com.norlelor.video.app.epg.ui.search;

public interface SearchTextListener {
    void onQueryChanged(String text);
}
