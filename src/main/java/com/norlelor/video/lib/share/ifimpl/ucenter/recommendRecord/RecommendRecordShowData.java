/*
 * Pairs the records to show with the UI items built for them; isEmpty is true when either list is
 * null or empty, meaning nothing to show.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.recommendRecord;

import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;

import java.util.List;

public class RecommendRecordShowData {
	public List<ItemInfoModel> items;
	public List<RecommendRecordModel> records;

	public boolean isEmpty() {
		return ListUtils.isEmpty(records) || ListUtils.isEmpty(items);
	}
}
