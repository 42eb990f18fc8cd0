/*
 * Mutable box that shares a widget's model; BaseWidget.setModel keeps it current.
 */
package com.norlelor.video.app.epg.home.component;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataModel;

public class ModelHolder {
	public ItemDataModel model;
}
