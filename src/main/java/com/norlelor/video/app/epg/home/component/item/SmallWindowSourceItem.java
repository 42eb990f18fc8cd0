/*
 * Backs a card's list of small-window sources. The card's model goes into a
 * SmallWindowItemInfoModel, which holds the data rows and the selected index, and a lazily built
 * SourceAdapter inflates and binds one row view per entry from it. A list view attaches through
 * setPositionQuery. Until then the item reports not ready, visible positions are -1, and
 * selectPosition does nothing. FocusPolicy receives the list's scroll, focus and click events. It
 * keeps the scrolling flag, resizes row text and reports focus moves to the FocusPositionListener.
 * While the list itself holds focus the item is marked disabled, so rebound rows drop their
 * selected state.
 */
package com.norlelor.video.app.epg.home.component.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.BlocksView.ViewHolder;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.component.item.ScrollControl.PositionQuery;
import com.norlelor.video.app.epg.home.component.item.ScrollControl.ScrollAdapter;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.page.Page;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.List;

public class SmallWindowSourceItem extends BaseCardItem implements ScrollAdapter {

    /**
     * True while the list holds focus (set from FocusPolicy) or after setEnabled(false); while
     * true, no row is bound as selected.
     */
    private boolean isDisabled = false;
    /**
     * Set when the card's data did not change; the next non-null setPositionQuery consumes it
     * instead of resetting the selection to 0.
     */
    private boolean dataUnchanged = false;
    /**
     * Written only by FocusPolicy, between scroll start and scroll stop.
     */
    private boolean scrolling = false;
    private FocusPositionListener focusListener;
    private PositionQuery positionQuery;
    private SourceAdapter sourceAdapter;
    private final ActionPolicy actionPolicy = new FocusPolicy();
    /**
     * Built with actionPolicy, so the list's events taken through this listener reach FocusPolicy.
     */
    private final ScrollControl.ActionListener actionListener = new ScrollControl.ActionListener(actionPolicy);
    private final SmallWindowItemInfoModel infoModel = new SmallWindowItemInfoModel();
    /**
     * Pixel sizes for row text, applied with COMPLEX_UNIT_PX so they are not scaled again; focused
     * rows use the larger one.
     */
    private int normalTextSize =  ResourceUtils.getDimensionPixelSize(R.dimen.dimen_20sp);
    private int focusedTextSize = ResourceUtils.getDimensionPixelSize(R.dimen.dimen_22sp);

    @Override
    public BlocksView.Adapter getListAdapter() {
        return getAdapter();
    }

    @Override
    public void bindModel(ItemInfoModel source) {
        // The source model is handed to the item's own info model, and the base class binds that
        // wrapper, not source.
        infoModel.setViewInfoModel(source);
        super.bindModel(infoModel);
    }

    @Override
    public ItemInfoModel getModel() {
        return super.getModel();
    }

    /**
     * Built on first use from the card's context, so a card must be set before the first call;
     * later calls return the same adapter.
     */
    public SourceAdapter getAdapter() {
        if (sourceAdapter == null) {
            sourceAdapter = new SourceAdapter(getCard().getContext());
        }
        return sourceAdapter;
    }

    @Override
    public ActionPolicy getActionPolicy() {
        return actionPolicy;
    }

    @Override
    public ScrollControl.ActionListener getActionListener() {
        return actionListener;
    }

    /** The list view takes its events through getActionListener, not through a page's listener. */
    @Override
    public Page.BlocksViewListener getListener() {
        return null;
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @Override
    public void setEnabled(boolean enable) {
        setDisabled(!enable);
    }

    @Override
    public boolean isEnabled() {
        return !isDisabled;
    }

    @Override
    public boolean isReady() {
        return checkState();
    }

    /** Ready once a list view reports positions and, with needData, once there is a row to show. */
    public boolean checkState(boolean needData) {
        // Example: with a list view attached but zero rows, checkState(true) gives false and
        // checkState(false) gives true; with no list view attached both give false.
        return positionQuery != null && (!needData || getDataCount() > 0);
    }

    @Override
    public int getFocusPosition() {
        return getSelectedIndex();
    }

    /** The list follows the window item, which owns the play timer; it has nothing to start or stop. */
    @Override
    public void setActive(boolean active) {
    }

    @Override
    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public boolean isShowFully() {
        return getCard() != null && checkChildVisible(true);
    }

    /** The card found its data unchanged: the next list view keeps the current selection. */
    public void setDataUnchanged(boolean dataUnchanged) {
        this.dataUnchanged = dataUnchanged;
    }

    @Override
    public int getType() {
        return 248;
    }

    @Override
    public void setPositionQuery(PositionQuery positionQuery) {
        this.positionQuery = positionQuery;
        // Without the unchanged flag, every call resets the selection to 0, even a call with null.
        // With the flag, a null query leaves the flag set. The first non-null query keeps the
        // current selection and clears the flag, so later attaches reset again.
        if (!dataUnchanged) {
            infoModel.setSelectedIndex(0);
        } else if (positionQuery != null) {
            dataUnchanged = false;
        }
    }

    public void setDataList(List<SmallWindowItemData> dataList) {
        infoModel.setDataList(dataList);
        // New data always starts at row 0, and a full data-set change is signalled because the row
        // count may differ.
        infoModel.setSelectedIndex(0);
        getAdapter().notifyDataSetChanged();
    }

    public SmallWindowItemData getDataElement(int position) {
        return infoModel.getDataElement(position);
    }

    public int getDataCount() {
        return infoModel.getDataCount();
    }

    public int getFirstVisiblePosition() {
        // -1 when no list view is attached; the same holds for the last visible position.
        return positionQuery != null ? positionQuery.findFirstVisibleItemPosition() : -1;
    }

    public int getLastVisiblePosition() {
        return positionQuery != null ? positionQuery.findLastVisibleItemPosition() : -1;
    }

    public void selectPosition(int position) {
        // Moves the list's focus and the stored selection together, so the focused row and the
        // selected index match.
        if (positionQuery != null) {
            positionQuery.setFocusPosition(position, true);
            infoModel.setSelectedIndex(position);
            // Row 0 gets a full data-set change, while other rows get notifyDataSetUpdate.
            if (position == 0) {
                getAdapter().notifyDataSetChanged();
            } else {
                getAdapter().notifyDataSetUpdate();
            }
        }
    }

    public void setOnItemFocusListener(FocusPositionListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setDisabled(boolean disabled) {
        // Rows are rebound only on a real change, so repeated callbacks with the same value do not
        // trigger rebinding.
        if (isDisabled != disabled) {
            isDisabled = disabled;
            getAdapter().notifyDataSetUpdate();
        }
    }

    @Override
    public int getSelectedIndex() {
        return infoModel.getSelectedIndex();
    }

    @Override
    public boolean isSelect() {
        // The select state is kept as flag bit 256 of the base item.
        return hasFlag(256);
    }

    @Override
    public void setSelect(boolean isSelect) {
        if (isSelect) {
            addFlag(256);
        } else {
            removeFlag(256);
        }
    }

    @Override
    public boolean checkState() {
        return checkState(true);
    }

    /**
     * Reads rows, count and selection straight from the enclosing item, so it holds no data of its
     * own.
     */
    public class SourceAdapter extends BlocksView.Adapter {

        private final LayoutInflater inflater;

        private SourceAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            bindSourceItem((SourceViewHolder) viewHolder, position);
        }

        public void bindSourceItem(SourceViewHolder holder, int position) {
            SmallWindowItemData itemData = getDataElement(position);
            // A row is selected only when it is the selected index and the item is not disabled.
            // For example, with selected index 2 and focus inside the list, no row is selected.
            holder.itemView.setSelected(!isDisabled && getSelectedIndex() == position);
            // When no row exists at position, the title text is left as it was.
            if (itemData != null) {
                holder.descText.setText(itemData.getTitle());
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSourceItem(parent, viewType);
        }

        public SourceViewHolder createSourceItem(ViewGroup parent, int viewType) {
            // Inflated without attaching, since the list adds the view itself.
            View view = inflater.inflate(R.layout.epg_layout_small_window_source_item, parent, false);
            SourceViewHolder holder = new SourceViewHolder(view);
            return holder;
        }

        @Override
        public int getCount() {
            return getDataCount();
        }
    }

    /**
     * Holds a row's text, state icon and bottom line, styled once at creation with drawables and
     * colors looked up by name for the current theme.
     */
    class SourceViewHolder extends ViewHolder {
        private TextView descText;
        private ImageView stateImage;
        private View bottomLine;

        SourceViewHolder(View view) {
            super(view);
            descText = findView(itemView, R.id.tv_source_desc);
            stateImage = findView(itemView, R.id.iv_source_state);
            bottomLine = findView(itemView, R.id.view_line_bottom);

            // New rows start at the normal size; FocusPolicy switches a row to the focused size.
            descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            setViewBackground(itemView,
                    ResourceUtils.getDrawableByName(StringUtils.append("epg_selector_small_window_source_item_bg", getTheme())));
            ColorStateList textStateList = ResourceUtils.getColorStateListByName(StringUtils.append("epg_textcolor_small_window_source_desc", getTheme()));
            // If the themed color list is not found, the layout's own text color stays.
            if (textStateList != null) {
                descText.setTextColor(textStateList);
            }
            stateImage.setImageDrawable(
                    ResourceUtils.getDrawableByName(StringUtils.append("epg_selector_small_window_source_item_state_bg", getTheme())));
            setViewBackground(bottomLine,
                    ResourceUtils.getDrawableByName(StringUtils.append("epg_selector_small_window_source_item_bottom_line_bg", "")));

        }

        <T extends View> T findView(View itemView, int id) {
            // Returns null for a null view or an id of 0 or less, without searching.
            return (itemView == null || id <= 0) ? null : itemView.findViewById(id);
        }

        public void setViewBackground(View view, Drawable drawable) {
            // setBackground exists from API 16; older releases use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Receives the list's events through actionListener and writes them back into this item's
     * scrolling flag, row text sizes and disabled state.
     */
    public class FocusPolicy extends ActionPolicy {

        @Override
        public void onScrollStart(ViewGroup parent) {
            scrolling = true;
        }

        @Override
        public void onScrollStop(ViewGroup parent) {
            scrolling = false;
        }

        @Override
        public void onItemFocusChanged(ViewGroup parent, ViewHolder item, boolean isFocus) {
            if (item instanceof SourceViewHolder) {
                SourceViewHolder holder = (SourceViewHolder) item;
                if (isFocus) {
                    holder.descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, focusedTextSize);
                } else {
                    holder.descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                }
            }
            // Runs after every row focus change. While focus is inside the list the item is
            // disabled, so no row shows as selected. Once focus leaves, the selected row is drawn
            // selected again.
            SmallWindowSourceItem.this.setDisabled(parent.hasFocus());
        }

        @Override
        public void onFocusPositionChanged(ViewGroup parent, int position, boolean isFocus) {
            super.onFocusPositionChanged(parent, position, isFocus);
            // Only focus landing on a row other than the selected one is reported. The selection
            // is not changed here; it moves only through selectPosition, setDataList or
            // setPositionQuery.
            if (isFocus && focusListener != null) {
                if (position != getSelectedIndex()) {
                    LogRecorder.log("SmallWindowSourceItem", "on focus position changed position=" + position);
                    focusListener.onItemFocused(parent, position);
                }
            }
        }

        @Override
        public void onItemClick(ViewGroup parent, ViewHolder item) {
            super.onItemClick(parent, item);
            // A click on a row is passed on as a click on the list view itself, so the list's own
            // click listener handles it.
            parent.performClick();
        }
    }
}
