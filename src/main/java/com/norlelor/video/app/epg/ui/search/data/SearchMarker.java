package com.norlelor.video.app.epg.ui.search.data;

/**
 * Used to mark a search item.
 */
public interface SearchMarker {
}
