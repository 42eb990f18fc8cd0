/*
 * Callback contract for switching screens with a tab-hide flag and scale.
 */
package com.norlelor.video.app.player.ui;

public interface ScreenSwitcher {

	void switchScreen(boolean isHideTab, final float scale);
	
}
