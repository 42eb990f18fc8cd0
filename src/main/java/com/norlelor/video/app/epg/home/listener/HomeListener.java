/*
 * Empty marker type for the objects that ListenerRegistry stores.
 */
package com.norlelor.video.app.epg.home.listener;

public interface HomeListener {
}
