/*
 * Contract the result view model drives: show a loading state while a later page is fetched,
 * replace the whole result set, or push the extended set once a further page arrives.
 */
package com.norlelor.video.app.epg.ui.search.view;

import android.util.SparseArray;

import com.norlelor.video.app.epg.ui.search.data.BaseSearchCard;
import com.norlelor.video.lib.share.data.viewinter.BaseView;

import java.util.List;

public interface SearchResultView extends BaseView {

	public void showLoading();
	
	public void showResults(SparseArray<List<BaseSearchCard>> searchResult,
			boolean isAppend);
	
	public void appendResults(SparseArray<List<BaseSearchCard>> searchResult,
			boolean hasNextPage);
}
