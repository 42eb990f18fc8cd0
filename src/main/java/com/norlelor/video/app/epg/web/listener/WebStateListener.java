/*
 * A callback interface with two methods, each taking a URL, for exit and dialog state.
 */
package com.norlelor.video.app.epg.web.listener;

public interface WebStateListener {
    void setOnExitState(String url);

    void setDialogState(String url);
}
