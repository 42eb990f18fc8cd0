/*
 * Shows search suggestions in a vertical BlocksView grid. While its view exists it registers an
 * observer with the host SearchView. The observer keeps keyword updates in a field and passes
 * result updates to a SearchPredictionViewModel that holds this fragment as its
 * SearchPredictionView. showPredictions refills the PredictionAdapter and reports to the host
 * whether one group or more is shown. A grid click fills the host's AlbumInfoModel with the focus
 * position and zero-based row and column. It then runs the card's own click action, posts a
 * pingback and saves the choice to search history.
 */
package com.norlelor.video.app.epg.ui.search.fragment;

import android.app.Activity;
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
import com.norlelor.video.app.epg.ui.search.adapter.AlbumBlocksAdapter;
import com.norlelor.video.app.epg.ui.search.adapter.PredictionAdapter;
import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.SearchItem;
import com.norlelor.video.app.epg.ui.search.data.SuggestCard;
import com.norlelor.video.app.epg.ui.search.observer.EmptySearchObserver;
import com.norlelor.video.app.epg.ui.search.observer.SearchObserver;
import com.norlelor.video.app.epg.ui.search.policy.ItemFocusPolicy;
import com.norlelor.video.app.epg.ui.search.policy.SearchGridScrollPolicy;
import com.norlelor.video.app.epg.ui.search.util.SearchDimens;
import com.norlelor.video.app.epg.ui.search.view.SearchPredictionView;
import com.norlelor.video.app.epg.ui.search.viewmodel.SearchPredictionViewModel;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.ContentView;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;

import java.util.List;

public class SearchPredictionFragment extends SearchGridFragment implements SearchPredictionView {
    protected AlbumBlocksAdapter<SuggestCard> adapter;
    protected ItemFocusPolicy predictionPresenter;

    private BlocksView gridView;
    private ContentView contentView;
    private String keyword;
    private SearchPredictionViewModel viewModel;
    /**
     * Receives updates only between onViewCreated, where it is added to searchListener, and
     * onDestroyView, where it is removed.
     */
    private final SearchObserver suggestListener = new EmptySearchObserver() {
        @Override
        public void setKeyword(String keyword) {
            super.setKeyword(keyword);
            SearchPredictionFragment.this.keyword = keyword;
        }

        @Override
        public void setResults(DataResource<List<SuggestCard>> results) {
            super.setResults(results);
            // Guards against results arriving while the view model has not yet been created.
            if (viewModel != null) {
                viewModel.onSuggestDataChanged(results);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epg_fragment_search_prediction, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initGridView runs first so adapter and gridView are set before showPredictions, which
        // uses both, can be reached.
        initGridView();
        viewModel = new SearchPredictionViewModel(this);
        viewModel.onCreate(savedInstanceState);

        if (searchListener != null) {
            searchListener.addObserver(suggestListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The observer is removed before the view model is destroyed, so no further suggestion
        // results are forwarded to it once onDestroy has run.
        if (searchListener != null) {
            searchListener.removeObserver(suggestListener);
        }
        if (viewModel != null) {
            viewModel.onDestroy();
        }
        super.onDestroyView();
    }

    private void initGridView() {
        contentView = (ContentView) findView(R.id.content_view);
        adapter = new PredictionAdapter(getActivity());

        // One ItemFocusPolicy serves as the grid's focus, item-state, focus-search and border
        // listener, so all four kinds of event work against the same adapter.
        predictionPresenter = new ItemFocusPolicy(adapter);

        gridView = (BlocksView) findView(R.id.gridview_epg_search_result);
        gridView.setOrientation(LayoutManager.Orientation.VERTICAL);
        gridView.setFocusable(true);
        gridView.setFocusMode(1);
        gridView.setScrollRoteScale(1.7f, 1.5f, 2.8f);
        gridView.setFocusLoop(163);
        gridView.setFocusMemorable(true);
        gridView.setOnItemFocusChangedListener(predictionPresenter);
        gridView.setOnItemStateChangeListener(predictionPresenter);
        gridView.setOnFocusSearchListener(predictionPresenter);
        gridView.setOnMoveToTheBorderListener(predictionPresenter);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnScrollListener(new PredictionScrollListener(gridView, adapter));
        // Top padding is dimen0dp3 minus (dimen16dp2 minus half of dimen32dp4); with values 0, 20
        // and 32 it comes to 0 - (20 - 16) = -4, pulling the content upward. Bottom padding is
        // dimen14dp3 minus dimen14dp2.
        gridView.setPadding(0,
                SearchDimens.getDimen0dp3() - (SearchDimens.getDimen16dp2() - SearchDimens.getDimen32dp4() / 2),
                0,
                SearchDimens.getDimen14dp3() - SearchDimens.getDimen14dp2());

        gridView.setAdapter(adapter);
        // Layouts are read from the adapter after it is attached, and showPredictions applies them
        // again after each data change.
        gridView.getLayoutManager().setLayouts(adapter.getLayouts());
    }


    private BlocksView.OnItemClickListener itemClickListener = new BlocksView.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
            onGridItemClick(holder.getLayoutPosition());
        }
    };

    @Override
    public void showPredictions(SparseArray<List<SuggestCard>> predictions) {
        // 更新数据同时，更新RowCount.
        adapter.setData(predictions);
        gridView.getLayoutManager().setLayouts(adapter.getLayouts());
        // Focus moves to the adapter's default position only after the new layouts are in place.
        gridView.setFocusPosition(adapter.getDefaultFocusPosition(), true);


        if (searchListener != null) {
            int count = adapter.getGroupCount();
            // With at most one group, notifyAtMostOneGroup is called; otherwise the data is announced as
            // available.
            if (count <= 1) {
                searchListener.notifyAtMostOneGroup("tag_prediction");
            } else {
                searchListener.notifyDataAvailable("tag_prediction");
            }
        }
    }

    private final String logTag = LogRecorder.createTag(this, "SearchPredictionFragment");

    protected void onGridItemClick(int position) {
        LogRecorder.log(logTag, "onGridItemClick position is " + position);
        AlbumInfoModel albumInfo = this.searchListener == null ? null : this.searchListener.getAlbumInfo();
        // A negative position, or no album info from the host (including when searchListener is
        // null), ends the click with nothing changed.
        if (position < 0 || albumInfo == null) {
            return;
        }

        SuggestCard item = adapter.getItemData(position);
        if (item == null) {
            LogRecorder.log(logTag, "onGridItemClick return, item data is null.");
            return;
        }

        // The 1 subtracted below turns the adapter's row and column into zero-based values: an
        // item at row 2, column 3 is stored as row 1, column 2.
        int row = adapter.getRow(position);
        int column = adapter.getColumn(position);
        // AlbumInfoModel is filled before item.click, so the click action receives the current
        // focus position and selection.
        albumInfo.setFocusPosition(position);
        albumInfo.setSelectColumn(column - 1);
        albumInfo.setSelectRow(row - 1);

        item.click(this.context, albumInfo);

        // 1.上报pingback.
        if (viewModel != null) {
            // The pingback uses the adapter's real position, not the layout position the grid
            // reports.
            int realPosition = adapter.getRealPosition(position);
            viewModel.postPredictionClickPingback(realPosition, item, albumInfo);
        }
        // 2.保存历史.
        saveHistory(item);
    }

    private void saveHistory(SearchItem item) {
        // A null item is only logged and nothing is saved.
        if (item == null) {
            LogRecorder.log(logTag, "Save history failed, suggest data is null.");
            return;
        }

        String name = item.getKeyword();
        String qipuId = item.getPlayId();
        String type = item.getCategory();


        // 只有人物类型才保存qipuId
        String realQipuId = StringUtils.equals(type, "person") ? qipuId : null;

        // A card whose category is "person" is submitted with its play id; any other category is
        // submitted with a null id.
        submitSearchItem(name, realQipuId, type);
    }

    /**
     * Keeps the base policy's start and stop handling but overrides onScroll with an empty body,
     * so scroll-progress calls do nothing here.
     */
    private final class PredictionScrollListener extends SearchGridScrollPolicy {

        private PredictionScrollListener(BlocksView blocksView, AlbumBlocksAdapter<?> adapter) {
            super(blocksView, adapter);
        }

        @Override
        public void onScroll(ViewGroup parent, int state) {
            // do nothing
        }

        @Override
        public void onScrollStart(ViewGroup parent) {
            super.onScrollStart(parent);
        }

        @Override
        public void onScrollStop(ViewGroup parent) {
            super.onScrollStop(parent);
        }
    }
}
