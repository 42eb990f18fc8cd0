/*
 * Contract the prediction view model calls to display suggestion cards, grouped into lists in an
 * int-keyed SparseArray.
 */
package com.norlelor.video.app.epg.ui.search.view;

import android.util.SparseArray;

import com.norlelor.video.app.epg.ui.search.data.SuggestCard;
import com.norlelor.video.lib.share.data.viewinter.BaseView;

import java.util.List;

public interface SearchPredictionView extends BaseView {

	void showPredictions(SparseArray<List<SuggestCard>> serverSuggest);
}
