/*
 * SearchResultFragment builds the result grid in onViewCreated in a fixed order: the adapter and
 * focus policy first, then the grid listeners, then the view model. Only after that does it
 * register the search observer. onDestroyView undoes this in reverse. The view model reports back
 * through the SearchResultView calls showLoading, showResults and appendResults. Clicks and
 * last-row focus are read from the adapter by layout position.
 */
package com.norlelor.video.app.epg.ui.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.app.epg.ui.search.adapter.SearchResultAdapter;
import com.norlelor.video.app.epg.ui.search.data.BaseSearchCard;
import com.norlelor.video.app.epg.ui.search.data.SearchItem;
import com.norlelor.video.app.epg.ui.search.observer.EmptySearchObserver;
import com.norlelor.video.app.epg.ui.search.observer.SearchObserver;
import com.norlelor.video.app.epg.ui.search.policy.ItemFocusPolicy;
import com.norlelor.video.app.epg.ui.search.view.SearchResultView;
import com.norlelor.video.app.epg.ui.search.viewmodel.SearchResultViewModel;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;

import java.util.List;

/**
 * The results page: the keyword the user confirms goes to the result view model, which asks the
 * API for its albums page by page; focus on the last row asks for the next page. A result clicked
 * opens its album, and the keyword goes into the search history.
 */
public class SearchResultFragment extends SearchGridFragment implements SearchResultView {
    private final String logTag = LogRecorder.createTag(this, "SearchResultFragment");
    private BlocksView gridView;
    private SearchResultAdapter adapter;
    private SearchResultViewModel viewModel;
    /**
     * Calls without an item, or before the view model exists, are ignored.
     */
    private final SearchObserver searchObserver = new EmptySearchObserver() {
        @Override
        public void setSearchModel(String keyword, SearchItem item) {
            if (viewModel != null && item != null) {
                viewModel.onKeyWordChanged(keyword, item);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epg_fragment_search_prediction, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new SearchResultAdapter(getActivity());
        // One ItemFocusPolicy serves both the focus-change and the state-change listener.
        ItemFocusPolicy focusPolicy = new ItemFocusPolicy(adapter);
        gridView = (BlocksView) findView(R.id.gridview_epg_search_result);
        gridView.setOrientation(LayoutManager.Orientation.VERTICAL);
        gridView.setFocusable(true);
        gridView.setFocusMemorable(true);
        gridView.setOnItemFocusChangedListener(focusPolicy);
        gridView.setOnItemStateChangeListener(focusPolicy);
        gridView.setOnItemClickListener(new BlocksView.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
                // The holder's layout position goes through adapter lookups, not a raw data index.
                onResultClick(holder.getLayoutPosition());
            }
        });
        gridView.setOnFocusPositionChangedListener(new BlocksView.OnFocusPositionChangedListener() {
            @Override
            public void onFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus) {
                // getRow is 1-based, so with 5 rows a focus in row 5 calls loadMore; every focus
                // gain in that row calls it again.
                if (hasFocus && adapter.getRow(position) == adapter.getRowCount()) {
                    viewModel.loadMore();
                }
            }
        });
        gridView.setAdapter(adapter);
        // Created after the adapter is attached; the listeners above reach it only when they fire.
        viewModel = new SearchResultViewModel(this);
        viewModel.onCreate(savedInstanceState);
        if (searchListener != null) {
            // Without a search listener no keyword ever reaches this page.
            searchListener.addObserver(searchObserver);
        }
    }

    @Override
    public void onDestroyView() {
        // The observer is removed before the view model is destroyed, so no keyword reaches it
        // afterwards.
        if (searchListener != null) {
            searchListener.removeObserver(searchObserver);
        }
        viewModel.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void showLoading() {
        LogRecorder.log(logTag, "loading the next page");
    }

    @Override
    public void showResults(SparseArray<List<BaseSearchCard>> searchResult, boolean isAppend) {
        // Even on append the layouts are rebuilt and focus jumps to the adapter's default
        // position.
        adapter.setData(searchResult, isAppend);
        gridView.getLayoutManager().setLayouts(adapter.getLayouts());
        gridView.setFocusPosition(adapter.getDefaultFocusPosition(), true);
        viewModel.postResultShowPingback();
    }

    @Override
    public void appendResults(SparseArray<List<BaseSearchCard>> searchResult, boolean hasNextPage) {
        // Always appends; the layouts are refreshed, but focus is left where it is.
        adapter.setData(searchResult, true);
        gridView.getLayoutManager().setLayouts(adapter.getLayouts());
    }

    private void onResultClick(int position) {
        // With no search listener there is no album info, and the click is ignored.
        AlbumInfoModel albumInfo = searchListener == null ? null : searchListener.getAlbumInfo();
        BaseSearchCard card = adapter.getItemData(position);
        if (albumInfo == null || card == null || card.getEpgData() == null) {
            return;
        }
        card.click(context, albumInfo);
        // The pingback position is the adapter's real position, not the grid's layout position.
        viewModel.postResultClickPingback(adapter.getRealPosition(position), card, albumInfo);
        SearchItem searched = viewModel.getCurrentData();
        if (searched != null && searched.getKeyword() != null) {
            // The history records the view model's current keyword and category, not the clicked
            // card's.
            submitSearchItem(searched.getKeyword(), null, searched.getCategory());
        }
    }
}
