package com.norlelor.video.app.epg.ui.solotab;

/**
 * The solo tab screen, as its header and action bar are handed it.
 */
public interface SoloTabCallback {
}
