/*
 * A one-row horizontal grid that copies a tag's albums into its own list and binds them through an
 * inner adapter sized from the shared VerticalAlbumConfig. When an item gains focus, its position
 * is saved in the StarAdapter under this row's index, so a rebuilt row can be given that value
 * back in init as startScrollPos. Clicks look up the album by layout position in the same list, so
 * videos must stay in step with what the adapter last bound.
 */
package com.norlelor.video.app.epg.ui.star.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.video.albumlist.layout.GridLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.HorizontalGridView;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.adapter.VerticalAlbumConfig;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumItemLauncher;
import com.norlelor.video.app.epg.ui.star.adapter.StarAdapter;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One row of the star page: the star's albums of one tag, side by side in the row's card size.
 * The row keeps where it was scrolled to in the star adapter; a click opens the album.
 */
public class StarHorizontalGridView extends HorizontalGridView {
    /** Focus moved inside the row. */
    public interface FocusChangedListener {
        void onFocusChanged(ViewGroup parent, BlocksView.ViewHolder child, boolean hasFocus);
    }

    /**
     * Shared by all rows. It keeps each row's last focused item, keyed by row index.
     */
    private final StarAdapter starAdapter;
    private final VerticalAlbumConfig config;
    /**
     * The row's own list of albums, cleared and refilled by init. Later changes to the caller's
     * list do not alter the row's contents.
     */
    private final List<AlbumItem> videos = new ArrayList<AlbumItem>();
    private FocusChangedListener focusListener;
    /**
     * The row's index in the page, used as the key for saved scroll positions. It is set in init.
     */
    private int rowPosition;

    public StarHorizontalGridView(Context context, StarAdapter starAdapter, VerticalAlbumConfig config) {
        super(context);
        this.starAdapter = starAdapter;
        this.config = config;
        setFocusMode(1);
        setOnItemFocusChangedListener(new OnItemFocusChangedListener() {
            @Override
            public void onItemFocusChanged(ViewGroup parent, ViewHolder holder, boolean hasFocus) {
                if (hasFocus) {
                    // Only gaining focus is saved, so leaving a row keeps its last focused item.
                    // rowPosition is read when focus changes, so it reflects the latest init.
                    StarHorizontalGridView.this.starAdapter.putScrollPosition(rowPosition, holder.getLayoutPosition());
                }
                if (focusListener != null) {
                    focusListener.onFocusChanged(parent, holder, hasFocus);
                }
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, ViewHolder holder) {
                // The layout position indexes videos directly, because the adapter binds position
                // i to videos.get(i).
                AlbumItem item = videos.get(holder.getLayoutPosition());
                AlbumItemLauncher.openDetailOrPlayForBodan(getContext(), item.getAlbum(), "star", null, "star");
            }
        });
    }

    /** Shows the albums of the tag, row position in the star page, scrolled to startScrollPos. */
    public void init(int position, int startScrollPos, int spacing, int leftOffset, List<AlbumItem> albums, Tag tag) {
        rowPosition = position;
        videos.clear();
        // A null album list gives an empty row instead of failing.
        videos.addAll(albums != null ? albums : Collections.<AlbumItem>emptyList());
        setPadding(leftOffset, 0, leftOffset, 0);
        setHorizontalMargin(spacing);
        // The adapter is created once and reused across inits. It reads videos live, so notifying
        // it of a data change is enough.
        if (getAdapter() == null) {
            setAdapter(new RowAdapter());
        }
        // A new single-row layout is built on each init, with its offset set to the item count.
        // For example, 12 albums give setOffset(12).
        GridLayout layout = new GridLayout();
        layout.setRowCount(1);
        layout.setOffset(videos.size());
        getLayoutManager().setLayouts(Collections.singletonList(layout));
        getAdapter().notifyDataSetChanged();
        // startScrollPos is applied only from 1 to size - 1. A value of 0 keeps the default focus,
        // and an out-of-range value, such as 5 for a 3-item row, is ignored.
        if (startScrollPos > 0 && startScrollPos < videos.size()) {
            setFocusPosition(startScrollPos);
        }
    }

    public void setOnStarHorizontalFocusChangedListener(FocusChangedListener listener) {
        this.focusListener = listener;
    }

    private class RowAdapter extends BlocksView.Adapter<BlocksView.ViewHolder> {
        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public BlocksView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BlocksView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.epg_album_grid_item, parent, false));
        }

        @Override
        public void onBindViewHolder(BlocksView.ViewHolder holder, int position) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // Every cell takes the config's item size, replacing the width and height from the
            // inflated layout.
            params.width = config.getItemWidth();
            params.height = config.getItemHeight();
            ((TextView) holder.itemView).setText(videos.get(position).getText(3));
        }
    }
}
