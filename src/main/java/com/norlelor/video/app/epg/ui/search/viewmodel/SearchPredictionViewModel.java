/*
 * Turns suggestion data into grouped cards for a prediction view and forwards prediction clicks to
 * pingback reporting. onSuggestDataChanged keeps the raw SuggestResult for getCurrentData,
 * rebuilds the shared card map and posts a snapshot of it through the UI handler, so the view
 * never reads the map while it is being refilled.
 */
package com.norlelor.video.app.epg.ui.search.viewmodel;

import android.util.SparseArray;

import com.norlelor.tvapi.tv3.result.SuggestResult;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.SearchItem;
import com.norlelor.video.app.epg.ui.search.data.SuggestCard;
import com.norlelor.video.app.epg.ui.search.pingback.SearchPingbackHelper;
import com.norlelor.video.app.epg.ui.search.util.SearchDataConverter;
import com.norlelor.video.app.epg.ui.search.view.SearchPredictionView;
import com.norlelor.video.lib.share.data.viewmodel.BaseViewModel;

import java.util.List;

public class SearchPredictionViewModel extends BaseViewModel<SearchPredictionView> {

	private SuggestResult mSuggestResult;
	private final SparseArray<List<SuggestCard>> mDataMap = new SparseArray<List<SuggestCard>>();

	public SearchPredictionViewModel(SearchPredictionView view) {
		super(view);
	}

	public void postPredictionClickPingback(int position,
			SearchItem predictionItem, AlbumInfoModel albumInfo) {
		SearchPingbackHelper.sendPredictionClickPingback(position,
				predictionItem, albumInfo);
	}

	public void onSuggestDataChanged(
			DataResource<List<SuggestCard>> suggestResult) {
		List<SuggestCard> suggestData = (suggestResult == null ? null : suggestResult.getData());
		// A null resource leaves both the card list and the raw result null, so getCurrentData
		// then returns null.
		mSuggestResult = (suggestResult == null ? null : suggestResult.getRaw(SuggestResult.class));
		// The same map instance is reused, so it is cleared before each refill; the view is
		// handed a copy.
		mDataMap.clear();
		SearchDataConverter.fillSuggestSections(mDataMap, suggestData);
		// SparseArray.clone copies the key and value arrays but not the lists, so a later clear
		// and refill of mDataMap leaves this snapshot's entries intact.
		final SparseArray<List<SuggestCard>> dataMap = mDataMap.clone();
		mUiHandler.post2(new Runnable() {

			@Override
			public void run() {
				mView.showPredictions(dataMap);
			}
		});
	}
	
	/**
	 * Returns the raw result stored by the latest onSuggestDataChanged, or null if none has
	 * arrived.
	 */
	public SuggestResult getCurrentData(){
		return mSuggestResult;
	}
}
