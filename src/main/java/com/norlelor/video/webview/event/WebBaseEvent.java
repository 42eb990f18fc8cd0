package com.norlelor.video.webview.event;

/**
 * How a web page is shown: the kind of web view and its settings.
 */
public abstract class WebBaseEvent {
}
