/*
 * Subclasses give the album provider and, when they can, request params; onViewCreated wraps them
 * in an IntentAlbumLoader and an AlbumDataLoader for the model's tag and asks for page one. Each
 * page result is moved to the UI thread, appended to one growing item list and shown through a
 * grid adapter over that list. A loading flag allows one request at a time and a short page ends
 * paging; selecting a cell in the last row asks for the next page, and a click opens the chosen
 * album with the model's from and buy source.
 */
package com.norlelor.video.app.epg.ui.albumlist.fragment.right;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.data.AlbumDataLoader;
import com.norlelor.video.app.epg.ui.albumlist.fragment.AlbumBaseFragment;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumItemLauncher;
import com.norlelor.video.app.epg.ui.albumlist.intentloader.IntentAlbumLoader;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumDataCallback;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumProvider;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumRequestParams;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The right part of the album list screen: the albums of the page's current tag in a grid, a page
 * at a time, the next page asked for when focus reaches the last row. A click opens the album.
 */
public abstract class AlbumBaseRightFragment extends AlbumBaseFragment {
    private static final String TAG = "AlbumBaseRightFragment";
    /**
     * A page shorter than this marks the end of the list.
     */
    protected static final int PAGE_SIZE = 60;
    /**
     * All pages loaded so far, in order; the adapter reads it directly, and it is changed only
     * inside runnables posted to the UI thread.
     */
    private final List<AlbumItem> items = new ArrayList<AlbumItem>();
    private final ItemAdapter adapter = new ItemAdapter();
    private AlbumDataLoader dataLoader;
    private TextView statusView;
    /**
     * True from a request until its result is handled; blocks overlapping requests.
     */
    private boolean loading;
    /**
     * Set once a page comes back short; no more pages are asked after that.
     */
    private boolean lastPage;

    /** Where this page's albums come from. */
    protected abstract AlbumProvider createProvider(AlbumInfoModel model, Tag tag);

    /** The page's total and tags when its provider knows them; null when not. */
    protected AlbumRequestParams createRequestParams(AlbumInfoModel model) {
        return null;
    }

    /** A provider over a page source that loads pages by itself (recommend, search). */
    protected static AlbumProvider fromParams(final AlbumRequestParams params, final int dataType) {
        return new AlbumProvider() {
            @Override
            public void loadAlbums(int pageNo, int pageSize, AlbumDataCallback callback) {
                // The page number and size pass through unchanged, so paging stays with the
                // params.
                params.loadPage(pageNo, pageSize, callback);
            }

            @Override
            public int getDataType() {
                return dataType;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.epg_fragment_album_right, container, false);
        statusView = (TextView) root.findViewById(R.id.epg_album_status);
        GridView grid = (GridView) root.findViewById(R.id.epg_album_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The model is read at click time; without one, from and buy source are empty.
                AlbumInfoModel model = getInfoModel();
                AlbumItemLauncher.openDetailOrPlayForBodan(getActivity(), items.get(position).getAlbum(),
                        model != null ? model.getFrom() : "", null, model != null ? model.getBuySource() : "");
            }
        });
        grid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Triggers in the last row: with 60 items and 6 columns, positions 54 to 59; the
                // guards in loadNextPage keep repeated selections from piling up requests.
                if (position >= items.size() - ((GridView) parent).getNumColumns()) {
                    loadNextPage();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here, not earlier, because the model is reached through the attached activity.
        AlbumInfoModel model = getInfoModel();
        // Null tag when the model has no data tag id; the loader then gets null.
        Tag tag = currentTag(model);
        IntentAlbumLoader loader = new IntentAlbumLoader(createProvider(model, tag), createRequestParams(model), model);
        dataLoader = new AlbumDataLoader(loader, tag, PAGE_SIZE);
        statusView.setText(R.string.epg_album_loading);
        loadNextPage();
    }

    private Tag currentTag(AlbumInfoModel model) {
        if (model == null || model.getDataTagId() == null) {
            return null;
        }
        return new Tag(model.getDataTagId(), "", model.getDataTagType(), null);
    }

    private void loadNextPage() {
        // Ignored while a request is out, after a short page, or before the loader exists.
        if (loading || lastPage || dataLoader == null) {
            return;
        }
        loading = true;
        dataLoader.loadNextPage(new AlbumDataLoader.DataCallback() {
            @Override
            public void onSuccess(final List<AlbumItem> page) {
                // Results are handled on the UI thread; runOnUiThread runs at once when already
                // there.
                post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        // Example: a page of 60 keeps paging on; 37, or 0, ends it.
                        lastPage = page.size() < PAGE_SIZE;
                        items.addAll(page);
                        adapter.notifyDataSetChanged();
                        // The empty text shows only when nothing at all has loaded; otherwise the
                        // status is cleared.
                        statusView.setText(items.isEmpty() ? getString(R.string.epg_album_empty) : "");
                    }
                });
            }

            @Override
            public void onFail(final ApiException e) {
                LogUtils.w(TAG, "page failed: " + e);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Clears loading so a later selection in the last row asks again; loaded
                        // items stay, and the failure text shows only when there are none.
                        loading = false;
                        if (items.isEmpty()) {
                            statusView.setText(R.string.epg_album_failed);
                        }
                    }
                });
            }
        });
    }

    private void post(Runnable runnable) {
        // Without an activity the result is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /** The albums of the grid, as cards with their titles. */
    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public AlbumItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position serves as id; it stays stable because items are only appended.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as the card and a new one is inflated otherwise; the card
            // shows the item's text for code 3.
            TextView card = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.epg_album_grid_item, parent, false));
            card.setText(getItem(position).getText(3));
            return card;
        }
    }
}
