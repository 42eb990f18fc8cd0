/*
 * Feeds a vertical list whose first position is a star header and whose later positions are one
 * horizontal album row per tag. updateData replaces the tag list and the map of albums by tag ID,
 * and each row looks up its albums with its tag's ID. The header is bound through a
 * StarGridController that is created on the first header bind and reused afterwards, and focus
 * changes in any row make that controller scroll. Row height, spacing and album config depend on
 * whether a tag's layout is landscape (type 3) or not (type 1). Saved scroll positions are kept
 * per adapter position and handed to a row each time it is bound.
 */
package com.norlelor.video.app.epg.ui.star.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.tvapi.tv2.model.Star;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.adapter.HorizontalAlbumConfig;
import com.norlelor.video.app.epg.ui.albumlist.adapter.VerticalAlbumConfig;
import com.norlelor.video.app.epg.ui.star.model.StarsInfoModel;
import com.norlelor.video.app.epg.ui.star.widget.StarGridController;
import com.norlelor.video.app.epg.ui.star.widget.StarHorizontalGridView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.configs.ViewConstant;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StarAdapter extends RecyclerView.Adapter {
    /**
     * Resolved once when the class loads; getItemSpacing returns itemSpacing for album rows and
     * topMargin for the header.
     */
    private static final int itemSpacing = dimenToPx(R.dimen.dimen_06dp);
    private static final int topMargin = dimenToPx(R.dimen.dimen_30dp);
    /**
     * Filled and cleared in place by updateData; rows read it with tag.getID().
     */
    private Map<String, List<AlbumItem>> albumsByKey;
    private Context context;
    private StarGridController gridController;
    private StarGridController.StarGridListener gridFocusListener;
    /**
     * True when the controller had a list view at the last header bind, in which case the next
     * header bind refreshes it first.
     */
    private boolean gridShown = false;
    private StarsInfoModel infoModel;
    private Star star;
    /**
     * Holds one tag per row after the header, so row position p uses index p - 1.
     */
    private List<Tag> tagsWithVideo;
    /**
     * Maps an adapter position to a saved scroll position; a position never saved reads as 0.
     */
    private SparseIntArray tempIntArray;

    public static class StarViewHolder extends RecyclerView.ViewHolder {
        public StarViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    @Override
    public boolean shouldShowItem(int position) {
        // The header is shown only when a star with a non-empty desc is set; every row is shown.
        boolean result;
        if (position == 0) {
            if (this.star == null || StringUtils.isEmpty(this.star.desc)) {
                result = false;
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    public StarAdapter(Context context) {
        this.albumsByKey = new HashMap();
        this.tagsWithVideo = new ArrayList();
        this.tempIntArray = new SparseIntArray();
        this.context = context;
    }

    public void setFocusListener(StarGridController.StarGridListener listener) {
        this.gridFocusListener = listener;
    }

    public void setInfoModel(StarsInfoModel infoModel) {
        this.infoModel = infoModel;
    }

    public StarsInfoModel getInfoModel() {
        return this.infoModel;
    }

    /**
     * If either argument is empty the call is ignored and the previous data stays; otherwise both
     * collections are emptied and refilled from the arguments before the list is notified.
     */
    public void updateData(Map<String, List<AlbumItem>> albumsByKey, List<Tag> tagsWithVideo) {
        if (!ListUtils.isEmpty(tagsWithVideo) && !ListUtils.isEmpty(albumsByKey)) {
            this.tagsWithVideo.clear();
            this.tagsWithVideo.addAll(tagsWithVideo);
            this.albumsByKey.clear();
            this.albumsByKey.putAll(albumsByKey);
            if (ListUtils.getCount(this.tagsWithVideo) > 0) {
                notifyDataSetChanged();
            }
        }
    }

    public int getGridPosition() {
        // Returns 0 until the header has been bound and the controller exists.
        return this.gridController != null ? this.gridController.getPosition() : 0;
    }

    public void setStar(Star star) {
        this.star = star;
        // Before the controller exists the star is only stored; bindStarTop passes it on when it
        // creates the controller.
        if (this.gridController != null) {
            this.gridController.setStar(this.star);
        }
    }

    @Override
    public int getItemCount() {
        // The header is always counted, so no tags gives 1 item and 3 tags give 4.
        return ListUtils.isEmpty(this.tagsWithVideo) ? 1 : this.tagsWithVideo.size() + 1;
    }

    // 0 is the star header, 3 a landscape album row, 1 any other album row
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0) {
            viewType = 0;
        } else {
            Tag tag = this.tagsWithVideo.get(getTagIndex(position));
            // A null tag, or one with any layout other than landscape, gives type 1.
            viewType = tag != null && tag.getLayout().equals(QLayoutKind.LANDSCAPE) ? 3 : 1;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStarItem((StarViewHolder) holder, position);
    }

    public void bindStarItem(StarViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // -1 is MATCH_PARENT, so every item spans the list's width; the header below uses -2,
        // WRAP_CONTENT, for its height.
        layoutParams.width = -1;
        int type = holder.getItemViewType();
        if (type == 3 || type == 1) {
            bindAlbumRow(type, holder, layoutParams, position);
        } else {
            layoutParams.height = -2;
            bindStarTop(holder);
        }
    }

    // The star header takes position 0, so tag rows start at position 1.
    private int getTagIndex(int position) {
        return position - 1;
    }

    private void bindAlbumRow(int type, StarViewHolder holder, ViewGroup.LayoutParams layoutParams, int position) {
        Tag tag = this.tagsWithVideo.get(getTagIndex(position));
        // A null tag leaves the row unbound.
        if (this.albumsByKey != null && tag != null) {
            holder.itemView.setFocusable(true);
            // Horizontal config values are the defaults, and type 1 replaces them with vertical
            // ones.
            int spacing = HorizontalAlbumConfig.ITEM_SPACING;
            int leftOffset = HorizontalAlbumConfig.LEFT_OFFSET;
            if (type == 3) {
                layoutParams.height = dimenToPx(R.dimen.dimen_250dp);
            } else if (type == 1) {
                layoutParams.height = dimenToPx(R.dimen.dimen_342dp);
                spacing = VerticalAlbumConfig.ITEM_SPACING;
                leftOffset = VerticalAlbumConfig.LEFT_OFFSET;
            }
            // A tag with no entry in the map gives a null album list to the row.
            bindGrid(holder, spacing, leftOffset, position, getScrollPosition(position), this.albumsByKey.get(tag.getID()), tag);
        }
    }

    private void bindStarTop(StarViewHolder holder) {
        boolean hasListView = false;
        holder.itemView.setFocusable(true);
        // Only a controller that was shown at the last bind is refreshed here; a new one is
        // refreshed right after it is created.
        if (this.gridShown && this.gridController != null) {
            this.gridController.refresh();
        }
        if (this.gridController == null) {
            // The controller is built from the first header view that is bound, so infoModel must
            // be set before that bind to supply the search keyword.
            this.gridController = new StarGridController(holder.itemView);
            this.gridController.setKeyword(this.infoModel.getSearchModel().getKeyWord());
            this.gridController.setListener(this.gridFocusListener);
            this.gridController.refresh();
        }
        this.gridController.setStar(this.star);
        if (this.gridController.getListView() != null) {
            hasListView = true;
        }
        this.gridShown = hasListView;
    }

    private void bindGrid(StarViewHolder holder, int spacing, int leftOffset, int position, int startScrollPos, List<AlbumItem> videos, Tag tag) {
        // The cast holds because createViewHolder builds a StarHorizontalGridView for both row
        // types.
        final StarHorizontalGridView starGridView = (StarHorizontalGridView) holder.itemView;
        starGridView.init(position, startScrollPos, spacing, leftOffset, videos, tag);
        starGridView.setOnStarHorizontalFocusChangedListener(new StarHorizontalGridView.FocusChangedListener() {
            @Override
            public void onFocusChanged(ViewGroup parent, RecyclerView.ViewHolder child, boolean hasFocus) {
                if (StarAdapter.this.gridController != null) {
                    // Any focus change in any row asks the header controller to smooth scroll,
                    // passing 200.
                    StarAdapter.this.gridController.smoothScroll(200);
                }
            }
        });
    }

    /**
     * getScrollPosition is called with adapter positions, so tagPosition must be the row's adapter
     * position for a saved value to be found.
     */
    public void putScrollPosition(int tagPosition, int position) {
        this.tempIntArray.put(tagPosition, position);
    }

    public int getScrollPosition(int position) {
        return this.tempIntArray.get(position);
    }

    private static int dimenToPx(int dimenRes) {
        return ResourceUtils.getDimension2(dimenRes);
    }

    /**
     * Type 0 inflates the header layout; types 1 and 3 build grid views with vertical or
     * horizontal album config.
     */
    public StarViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View layout = null;
        switch (viewType) {
            case 0:
                layout = LayoutInflater.from(this.context).inflate(R.layout.epg_search_staritem_top, parent, false);
                break;
            case 1:
                layout = new StarHorizontalGridView(this.context, this, new VerticalAlbumConfig(this.context, ViewConstant.AlbumViewType.VERTICAL));
                break;
            case 3:
                layout = new StarHorizontalGridView(this.context, this, new HorizontalAlbumConfig(this.context, ViewConstant.AlbumViewType.HORIZONTAL));
                break;
        }
        return new StarViewHolder(layout);
    }

    public int getItemSpacing(int position) {
        switch (getItemViewType(position)) {
            case 0:
                return topMargin;
            case 1:
            case 3:
                return itemSpacing;
            default:
                return 0;
        }
    }

    public Star getStar() {
        return this.star;
    }
}
