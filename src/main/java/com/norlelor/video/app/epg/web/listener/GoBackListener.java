/*
 * A callback interface with one method that signals a go-back event.
 */
package com.norlelor.video.app.epg.web.listener;

public interface GoBackListener {
    void goBackEvent();
}
