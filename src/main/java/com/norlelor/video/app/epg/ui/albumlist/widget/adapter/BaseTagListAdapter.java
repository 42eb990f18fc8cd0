/*
 * Adapts a list of tags to a BlocksView: one row per tag from the same layout, the row kind left
 * to the subclass and the selected row tracked as an index. Each selection change redraws the list
 * so only the chosen row shows selected.
 */
package com.norlelor.video.app.epg.ui.albumlist.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag list of an album page's left column: one row per tag, the chosen one shown selected
 * (-1 when none is).
 */
public abstract class BaseTagListAdapter extends BlocksView.Adapter<BlocksView.ViewHolder> {
    protected final Context context;
    protected final List<Tag> tagList;
    protected final AlbumInfoModel albumInfoModel;
    private int selectedPosition = -1;

    public BaseTagListAdapter(Context context, List<Tag> list, AlbumInfoModel albumInfoModel) {
        this.context = context;
        // A null list becomes a new empty one, so getCount is 0 rather than failing; a given list
        // is kept by reference, so outside changes show on the next redraw.
        this.tagList = list != null ? list : new ArrayList<Tag>();
        this.albumInfoModel = albumInfoModel;
    }

    /** The kind of row of the tag at the index (1 a tag of the first level). */
    public abstract int getItemType(int index);

    public List<Tag> getTags() {
        return tagList;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        // Redraws on every call, even for the same position, so onBindViewHolder can mark the new
        // row and unmark the old one.
        selectedPosition = position;
        notifyDataSetUpdate();
    }

    public void clearSelectedPosition() {
        setSelectedPosition(-1);
    }

    @Override
    public int getCount() {
        return tagList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public BlocksView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BlocksView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.epg_album_tag_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BlocksView.ViewHolder holder, int position) {
        // The layout's root must be a TextView or this cast throws ClassCastException.
        TextView view = (TextView) holder.itemView;
        view.setText(tagList.get(position).getName());
        view.setSelected(position == selectedPosition);
    }
}
