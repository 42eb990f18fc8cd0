/*
 * Callback that ActionManager runs for an action carrying no runnable.
 */
package com.norlelor.video.app.epg.home.action;

public interface ActionListener {
	void onAction(Action action);
}
