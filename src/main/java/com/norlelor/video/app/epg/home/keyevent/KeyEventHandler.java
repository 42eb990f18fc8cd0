/*
 * Callback registered with KeyEventDispatcher; returning true makes the dispatch result true.
 */
package com.norlelor.video.app.epg.home.keyevent;

import android.view.KeyEvent;

public interface KeyEventHandler {
    boolean handleKeyEvent(KeyEvent event);
}
