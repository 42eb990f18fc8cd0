/*
 * Callback receiving the AIWatchMenuView.MenuTabSelectedType of a selected menu tab.
 */
package com.norlelor.video.app.player.ui.overlay;

import com.norlelor.video.app.player.ui.aiwatch.AIWatchMenuView;

/**
 * 菜单切换监听接口
 */
public interface OnMenuTagSelectedListener {

	public void onMenuTagSelected(AIWatchMenuView.MenuTabSelectedType item);
}
