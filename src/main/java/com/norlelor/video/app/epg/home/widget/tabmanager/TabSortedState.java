/*
 * States that TabManagerActivity sets on a tab view; the three ARROW values name the sides that
 * still have a sortable tab.
 */
package com.norlelor.video.app.epg.home.widget.tabmanager;

/**
 * The look of a tab while the tabs are being sorted: plain, focused, focused with the move guide,
 * or picked up with the arrows of the directions it can still move in.
 */
public enum TabSortedState {
	NORMAL,
	FOCUS,
	FOCUS_GUIDE,
	FOCUS_ACTIVATED_ARROW_LEFT,
	FOCUS_ACTIVATED_ARROW_RIGHT,
	FOCUS_ACTIVATED_ARROW_LEFT_RIGHT
}
