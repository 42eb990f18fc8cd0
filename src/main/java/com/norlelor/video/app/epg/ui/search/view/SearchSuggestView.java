/*
 * Contract for a search suggestion screen: suggestion cards arrive wrapped in a DataResource that
 * can carry more than the cards, keyword and hot-keyword lists come as SearchItem lists, failures
 * come as exceptions, and callers can obtain its Context.
 */
package com.norlelor.video.app.epg.ui.search.view;

import android.content.Context;

import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.SearchItem;
import com.norlelor.video.app.epg.ui.search.data.SuggestCard;
import com.norlelor.video.lib.share.data.viewinter.BaseView;

import java.util.List;

public interface SearchSuggestView extends BaseView {

	public void showSuggestions(DataResource<List<SuggestCard>> suggestResult);
	
	public void clearSuggestions();
	
	public void showKeywords(List<SearchItem> keywords);

	public void showHotKeywords(List<SearchItem> suggestData);
	
	public void showError(Exception error);
	
	public Context getContext();
}
