/*
 * Exposes a list of SmallWindowItemData elements as one item: the item info model reported for the
 * whole list is the one held by the currently selected element, or null when no element is
 * selected.
 */
package com.norlelor.video.app.epg.home.component.item;

import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ListItemInfoModel;

/**
 * The model is for ItemView which contain small window video background.
 */
public class SmallWindowItemInfoModel extends ListItemInfoModel<SmallWindowItemData>{
	private static final String TAG="SmallWindowItemInfoModel";
	public SmallWindowItemInfoModel() {
		this(null);
	}
	
	public SmallWindowItemInfoModel(ItemInfoModel aInfoModel) {
		super(aInfoModel);
	}
	
	@Override
	public ItemInfoModel getDataInfoModel() {
		SmallWindowItemData selectedData = getSelectedElement();
		if (selectedData != null) {
			return selectedData.getItemInfo();
		}
		return null;
	}
}
