/*
 * Carries a list of tab models together with a change status. The constructor stores both as
 * given, the getters return them, and toString prints the status, then the list.
 */
package com.norlelor.video.app.epg.home.event;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;

import java.util.List;

/**
 * 频道EVENT实体类
 */
public class TabEvent {
	private List<TabModel> tabModels;
	private WidgetChangeStatus tabStatus;

	/**
	 * Keeps the references as passed, null included, and does not copy the list, so later changes
	 * the caller makes to it show through getTabModels.
	 */
	public TabEvent(List<TabModel> tabModels, WidgetChangeStatus tabStatus) {
		this.tabModels = tabModels;
		this.tabStatus = tabStatus;
	}

	public List<TabModel> getTabModels() {
		return this.tabModels;
	}

	public WidgetChangeStatus getTabStatus() {
		return this.tabStatus;
	}

	@Override
	public String toString() {
		return "tab status = " + this.tabStatus + ", "
					+ " models@" + this.tabModels;
	}
}
