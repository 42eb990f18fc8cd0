/*
 * Single callback for a page's in-app jump to a play page, with JSON parameters.
 */
package com.norlelor.video.app.epg.web.core.callback;

/**
 * A web page asks to open a play page inside the app; params is the page's JSON.
 */
public interface H5InsideJumpCallback {
    void insideJumpToPlayPage(String params);
}
