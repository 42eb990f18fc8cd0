/*
 * Two setters, each taking a state string reported by the page.
 */
package com.norlelor.video.app.epg.web.core.dialog;

/**
 * A web page tells the app the state of its dialogs and of its exit prompt.
 */
public interface DialogStateListener {
    void setDialogState(String state);

    void setOnExitState(String state);
}
