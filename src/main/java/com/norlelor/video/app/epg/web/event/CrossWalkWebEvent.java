package com.norlelor.video.app.epg.web.event;

import com.norlelor.video.webview.event.WebBaseEvent;

/**
 * A page shown in the CrossWalk web view, when the dynamic config turns it on and it is there.
 */
public class CrossWalkWebEvent extends WebBaseEvent {
}
