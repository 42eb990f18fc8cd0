/*
 * Supplies the grid layouts, item views, sizes, scales and focus rules for a paged search result
 * list built on AlbumBlocksAdapter. buildLayouts stores one PagedGridList for each numeric view
 * type (1, 2, 16, 17, 18, 33, 49) with its own margins, paddings and spacings. createItemView
 * builds a view for a type, bindItemView fills it from the BaseSearchCard at the position, and
 * getItemSize and getItemScale give its size and scale. The type numbers must agree across all
 * these methods: a type not handled in createItemView gets a null view, and unhandled types fall
 * back to the base class in the other methods.
 */
package com.norlelor.video.app.epg.ui.search.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.video.albumlist.layout.RowLayoutBase;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.widget.AbsCardView;
import com.norlelor.video.app.epg.ui.albumlist.widget.CommonCardView;
import com.norlelor.video.app.epg.ui.search.data.BaseSearchCard;
import com.norlelor.video.app.epg.ui.search.grid.PagedGridList;
import com.norlelor.video.app.epg.ui.search.grid.PagedList;
import com.norlelor.video.app.epg.ui.search.util.SearchDimens;
import com.norlelor.video.app.epg.ui.search.widget.IntentHeaderView;
import com.norlelor.video.lib.share.common.configs.ViewConstant;
import com.norlelor.video.lib.share.common.widget.AlbumView;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class SearchResultAdapter extends AlbumBlocksAdapter<BaseSearchCard>
{
    /**
     * Pixel sizes read once per adapter; textWidth and cardWidth come from the same getter, so
     * text items and horizontal cards share one width.
     */
    private final int textWidth = SearchDimens.getDimen418dp2();
    private final int wrapSize = ViewGroup.LayoutParams.WRAP_CONTENT;
    private final int cardWidth = SearchDimens.getDimen418dp2();
    private final int cardHeight = SearchDimens.getDimen232dp();
    private final int verticalAlbumWidth = SearchDimens.getDimen268dp();
    private final int verticalAlbumHeight = SearchDimens.getDimen203dp();
    /**
     * Extra space added on every side of most items in getItemSize; layout paddings and spacings
     * in buildLayouts subtract it again so that items line up with the plain left and right edges.
     */
    private final int cardGap = SearchDimens.getDimen14dp4();
    private final int albumWidth = ResourceUtils.getDimension2(R.dimen.dimen_168dp);
    private final int albumHeight = ResourceUtils.getDimension2(R.dimen.dimen_284dp);
    private final int headerWidth = ResourceUtils.getDimension2(R.dimen.dimen_768dp);
    private final int headerHeight = ResourceUtils.getDimension2(R.dimen.dimen_90dp);

    /**
     * The inherited sections collection is handed to setData right after the base constructor,
     * before any item is bound.
     */
    public SearchResultAdapter(Context context)
    {
        super(context);
        setData(sections);
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void buildLayouts(SparseArray<PagedList<BaseSearchCard, ? extends RowLayoutBase>> layouts)
    {
        // The two rectangles are reused for every type: tempRect1 carries margins and tempRect2
        // carries paddings, and each block clears both with setEmpty first so no value leaks from
        // the previous type.
        Rect tempRect1 = new Rect();
        Rect tempRect2 = new Rect();
        int left = SearchDimens.getDimen32dp5();
        SearchDimens.getDimen0dp5();
        int right = SearchDimens.getDimen56dp();
        SearchDimens.getDimen14dp5();
        // This local cardGap comes from the same getter as the field of that name, so both hold
        // the same value.
        int cardGap = SearchDimens.getDimen14dp4();
        int columnSpacing = SearchDimens.getDimen32dp7();
        int rowSpacing = SearchDimens.getDimen32dp6();
        int lineHeight = ResourceUtils.getDimension2(R.dimen.dimen_17dp);
        int space50 = ResourceUtils.getDimension2(R.dimen.dimen_50dp);
        int space40 = ResourceUtils.getDimension2(R.dimen.dimen_40dp);
        int space40large = ResourceUtils.getDimension2(R.dimen.dimen_40dp);
        int needUp = SearchDimens.getDimen16dp4();
        int needDown = SearchDimens.getDimen16dp5();


        // title text
        tempRect1.setEmpty();
        tempRect2.setEmpty();
        // The row spacing is split in half around each row, so half of it is removed here; for
        // example, with needUp 16 and rowSpacing 32 the top padding becomes 16 - 16 = 0.
        tempRect2.top = needUp - (0 + rowSpacing / 2);
        tempRect2.bottom = needDown - (0 + rowSpacing / 2);
        tempRect2.left = left;
        tempRect2.right = right;
        PagedList<BaseSearchCard, ? extends RowLayoutBase> pList1 = new PagedGridList(1, 1);
        pList1.getAdapter().setMargins(tempRect1.left, tempRect1.top, tempRect1.right, tempRect1.bottom);
        pList1.getAdapter().setPaddings(tempRect2.left, tempRect2.top, tempRect2.right, tempRect2.bottom);
        pList1.getAdapter().setColumnSpacing(0);
        pList1.getAdapter().setRowSpacing(0);
        // Each list is stored under the same number that the other methods use as its view type
        // and that getItemPosition reads back through getType.
        layouts.put(1, pList1);

        // message text
        tempRect1.setEmpty();
        tempRect2.setEmpty();
        // Text items of type 2 are widened by cardGap on each side (getItemSize) and padded by
        // cardGap inside (createItemView), so the outer padding is reduced by cardGap to keep the
        // text on the same left edge as the title.
        tempRect2.top = rowSpacing / 2 - cardGap;
        tempRect2.bottom = rowSpacing / 2 - cardGap;
        tempRect2.left = left - cardGap;
        tempRect2.right = right - cardGap;
        PagedList<BaseSearchCard, ? extends RowLayoutBase> pList2 = new PagedGridList(2, 2);
        pList2.getAdapter().setMargins(tempRect1.left, tempRect1.top, tempRect1.right, tempRect1.bottom);
        pList2.getAdapter().setPaddings(tempRect2.left, tempRect2.top, tempRect2.right, tempRect2.bottom);
        pList2.getAdapter().setColumnSpacing(0);
        pList2.getAdapter().setRowSpacing(0);
        layouts.put(2, pList2);

        // intent header
        tempRect1.setEmpty();
        tempRect1.left = space50;
        tempRect1.right = space50;
        tempRect1.bottom = rowSpacing / 2;
        tempRect2.setEmpty();
        tempRect2.top = rowSpacing / 2;
        // The header gets half a row spacing above but a negative half below, which together with
        // the bottom margin of rowSpacing / 2 pulls the following content up against it.
        tempRect2.bottom = -rowSpacing / 2;
        tempRect2.left = left;
        tempRect2.right = right;
        PagedList<BaseSearchCard, ? extends RowLayoutBase> pList3 = new PagedGridList(16, 1);
        pList3.getAdapter().setMargins(tempRect1.left, tempRect1.top, tempRect1.right, tempRect1.bottom);
        pList3.getAdapter().setPaddings(tempRect2.left, tempRect2.top, tempRect2.right, tempRect2.bottom);
        pList3.getAdapter().setColumnSpacing(0);
        pList3.getAdapter().setRowSpacing(0);
        // The intent card background colour is passed through setSelectedIndex for this type and
        // for types 17 and 18.
        pList3.getAdapter().setSelectedIndex(ResourceUtils.getColor2(R.color.color_search_result_intent_card_bg));
        layouts.put(16, pList3);

        // message text on the intent card background
        tempRect1.setEmpty();
        tempRect1.left = space50 - cardGap;
        tempRect1.right = space50 - cardGap;
        tempRect1.top = space40large - cardGap;
        tempRect1.bottom = space40 - cardGap;

        tempRect2.setEmpty();
        tempRect2.top = rowSpacing / 2;
        tempRect2.bottom = rowSpacing / 2;
        tempRect2.left = left;
        tempRect2.right = right;
        PagedList<BaseSearchCard, ? extends RowLayoutBase> pList4 = new PagedGridList(17, 2);
        pList4.getAdapter().setMargins(tempRect1.left, tempRect1.top, tempRect1.right, tempRect1.bottom);
        pList4.getAdapter().setPaddings(tempRect2.left, tempRect2.top, tempRect2.right, tempRect2.bottom);
        // Spacing between items is shortened by two cardGaps because each neighbour already
        // carries cardGap on its facing side; for example, columnSpacing 32 and cardGap 14 give 4,
        // and 14 + 4 + 14 restores 32 between the inner areas.
        pList4.getAdapter().setColumnSpacing(columnSpacing - cardGap * 2);
        pList4.getAdapter().setRowSpacing(rowSpacing - cardGap * 2);
        pList4.getAdapter().setSelectedIndex(ResourceUtils.getColor2(R.color.color_search_result_intent_card_bg));
        layouts.put(17, pList4);

        // intent albums, vertical
        tempRect1.setEmpty();
        tempRect1.left = space50 - cardGap;
        tempRect1.right = space50 - cardGap;
        tempRect1.top = space40large - cardGap;
        // For the vertical intent albums both the bottom margin and the row spacing are reduced by
        // a further lineHeight, drawing rows and the bottom edge closer than for type 17.
        tempRect1.bottom = space40 - cardGap - lineHeight;

        tempRect2.setEmpty();
        tempRect2.top = rowSpacing / 2;
        tempRect2.bottom = rowSpacing / 2;
        tempRect2.left = left;
        tempRect2.right = right;
        PagedList<BaseSearchCard, ? extends RowLayoutBase> pList5 = new PagedGridList(18, 4);
        pList5.getAdapter().setMargins(tempRect1.left, tempRect1.top, tempRect1.right, tempRect1.bottom);
        pList5.getAdapter().setPaddings(tempRect2.left, tempRect2.top, tempRect2.right, tempRect2.bottom);
        pList5.getAdapter().setColumnSpacing(columnSpacing - cardGap * 2);
        pList5.getAdapter().setRowSpacing(rowSpacing - cardGap * 2 - lineHeight);
        pList5.getAdapter().setSelectedIndex(ResourceUtils.getColor2(R.color.color_search_result_intent_card_bg));
        layouts.put(18, pList5);

        // cards
        tempRect1.setEmpty();
        tempRect2.setEmpty();
        tempRect2.left = left - cardGap;
        tempRect2.right = right - cardGap;
        tempRect2.top = rowSpacing / 2 - cardGap;
        tempRect2.bottom = rowSpacing / 2 - cardGap;
        PagedList<BaseSearchCard, ? extends RowLayoutBase> pList6 = new PagedGridList(33, 2);
        pList6.getAdapter().setMargins(tempRect1.left, tempRect1.top, tempRect1.right, tempRect1.bottom);
        pList6.getAdapter().setPaddings(tempRect2.left, tempRect2.top, tempRect2.right, tempRect2.bottom);
        pList6.getAdapter().setColumnSpacing(columnSpacing - cardGap * 2);
        pList6.getAdapter().setRowSpacing(rowSpacing - cardGap * 2);
        layouts.put(33, pList6);

        // vertical albums
        tempRect1.setEmpty();
        tempRect2.setEmpty();
        tempRect2.left = left - cardGap;
        tempRect2.right = right - cardGap;
        tempRect2.top = rowSpacing / 2 - cardGap;
        // Unlike the card block above, the bottom padding here subtracts lineHeight instead of
        // cardGap.
        tempRect2.bottom = rowSpacing / 2 - lineHeight;
        PagedList<BaseSearchCard, ? extends RowLayoutBase> pList7 = new PagedGridList(49, 3);
        pList7.getAdapter().setMargins(tempRect1.left, tempRect1.top, tempRect1.right, tempRect1.bottom);
        pList7.getAdapter().setPaddings(tempRect2.left, tempRect2.top, tempRect2.right, tempRect2.bottom);
        pList7.getAdapter().setColumnSpacing(columnSpacing - cardGap * 2);
        pList7.getAdapter().setRowSpacing(rowSpacing - cardGap * 2 - lineHeight);
        layouts.put(49, pList7);
    }

    /**
     * Types 33, 49 and 18 get fixed scales (1.04 for horizontal cards, 1.09 for the two album
     * types); every other type takes the base class scale, so the initial 1.09 is always
     * overwritten.
     */
    @Override
    public float getItemScale(int viewType)
    {
        float scale = 1.09f;

        if(viewType == 33)
        {
            scale = 1.04f;
        }
        else if(viewType == 49)
        {
            scale = 1.09f;
        }
        else if(viewType == 18)
        {
            scale = 1.09f;
        }
        else
        {
            scale = super.getItemScale(viewType);
        }

        return scale;
    }

    /**
     * Builds an unbound view for one type; the view is reused for many positions, so per-item
     * content is set only in bindItemView. Any type not listed returns null.
     */
    @Override
    protected View createItemView(int viewType)
    {
        View view = null;

        if (viewType == 1)
        {
            view = new TextView(this.context);
            TextView textView = (TextView) view;
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            textView.setSelected(false);
            textView.setFocusable(false);
            textView.setSingleLine(true);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setIncludeFontPadding(false);
            textView.setTextColor(ResourceUtils.getColor2(R.color.search_title_text_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension2(R.dimen.dimen_28sp));
            textView.setTypeface(FontManager.getInstance().getTypeface());
            textView.setLineSpacing(0,1.0f);
            
            // The padding is set to the negated extents returned by
            // SearchDimens.measureTextBounds, shifting the text box by those amounts on each side
            // after the font and size above are set, which is why this must come last.
            Rect extra = SearchDimens.measureTextBounds(textView);
            textView.setPadding(-(extra.left), -(extra.top), -(extra.right), -(extra.bottom));
        }
        else if (viewType == 2 || viewType == 17)
        {
            view = new TextView(this.context);
            TextView mTextView = (TextView) view;
            mTextView.setGravity(Gravity.TOP | Gravity.START);
            mTextView.setSelected(false);
            mTextView.setFocusable(false);
            mTextView.setTypeface(null, Typeface.NORMAL);
            mTextView.setIncludeFontPadding(false);
            mTextView.setTextColor(ResourceUtils.getColor2(R.color.search_message_text_color));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension2(R.dimen.dimen_20sp));
            // Inner padding of cardGap on all sides matches the 2 * cardGap added to this type's
            // width in getItemSize.
            mTextView.setPadding(cardGap, cardGap, cardGap, cardGap);
        }
        else if (viewType == 16)
        {
            view = new IntentHeaderView(this.context);
            view.setPadding(0, 0,0,0);
        }
        else if (viewType == 18)
        {
            // Only this album type is made focusable at creation; types 33 and 49 get focus only
            // when bound, and all three use the application context.
            AlbumView albumView = new AlbumView(this.context.getApplicationContext(), ViewConstant.AlbumViewType.SEARCH_RESULT_VERTICAL);
            view = albumView;
            albumView.setFocusable(true);
            albumView.setTag(this.albumTag, true);
            albumView.setImageDrawable(getDefaultImage());
        }
        else if (viewType == 33)
        {
            CommonCardView cardView = new CommonCardView(this.context.getApplicationContext(), 1);
            view = cardView;
            cardView.setTag(this.albumTag, true);
            cardView.setImageDrawable(getDefaultImage());
        }
        else if (viewType == 49)
        {
            AlbumView albumView = new AlbumView(this.context.getApplicationContext(), ViewConstant.AlbumViewType.SEARCH_RESULT_VERTICAL);
            view = albumView;
            albumView.setTag(this.albumTag, true);
            albumView.setImageDrawable(getDefaultImage());
        }

        return view;
    }

    /**
     * Fills a recycled view from the card at the position and sets focusability every time, since
     * a reused view may carry the state of an earlier item.
     */
    @Override
    protected void bindItemView(BlocksView.ViewHolder holder, int position, ViewGroup.LayoutParams layoutParams)
    {
        BaseSearchCard card = this.itemAt(position);

        // A missing card leaves a blank, non-focusable cell instead of failing, so gaps in the
        // data keep their slot in the grid.
        if (null == card)
        {
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.itemView.setFocusable(false);
            return;
        }

        holder.itemView.setVisibility(View.VISIBLE);
        int viewType = holder.getItemViewType();

        if (viewType == 1)
        {
            holder.itemView.setFocusable(false);
            TextView textView = (TextView) holder.itemView;
            textView.setText(card.getText(0));
        }
        else if(viewType == 2 || viewType == 17)
        {
            holder.itemView.setFocusable(false);
            TextView textView = (TextView) holder.itemView;
            textView.setText(card.getText(0));
        }
        else if(viewType == 16)
        {
            holder.itemView.setFocusable(false);
            IntentHeaderView intentHeader = (IntentHeaderView) holder.itemView;
            intentHeader.updateData(card.getEpgData());
        }
        else if (viewType == 49)
        {
            holder.itemView.setFocusable(true);
            AlbumView albumView = (AlbumView) holder.itemView;
            bindAlbum(card, albumView);
        }
        else if (viewType == 33)
        {
            holder.itemView.setFocusable(true);
            bindCard(card, (AbsCardView) holder.itemView);
        }
        else if (viewType == 18)
        {
            holder.itemView.setFocusable(true);

            // 处理全部视频
            if(card.getEpgData() == null)
            {
                AlbumView albumView = (AlbumView) holder.itemView;
                albumView.releaseData();
                albumView.setTag(this.dataTag, null);
                albumView.setTag(this.albumTag, false);
                albumView.setTag(this.listTag, null);
                albumView.setTitle(ResourceUtils.getString2(R.string.label_all));
                albumView.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.epg_intent_card_all));
            }
            else
            {
                AlbumView albumView = (AlbumView) holder.itemView;
                bindAlbum(card, albumView);
            }
        }
    }

    /**
     * Returns width and height in pixels; for example, type 33 gives cardWidth + 2 * cardGap by
     * cardHeight + 2 * cardGap, while text types have a fixed width and wrap their height.
     * Unlisted types use the base size.
     */
    @Override
    public int[] getItemSize(int viewType)
    {
        int[] size = null;

        if (viewType == 1)
        {
            size = new int[] { this.textWidth + this.cardGap * 2, this.wrapSize };
        } 
        else if (viewType == 2 || viewType == 17)
        	{
            size = new int[] { this.textWidth + this.cardGap * 2, this.wrapSize };
        }
        else if (viewType == 16)
        {
            size = new int[] { this.headerWidth, this.headerHeight };
        }
        else if (viewType == 18)
        {
            size = new int[] { this.albumWidth + this.cardGap * 2, this.albumHeight + this.cardGap * 2 };
        }
        else if (viewType == 33)
        {
            size = new int[] { this.cardWidth + this.cardGap * 2, this.cardHeight + this.cardGap * 2 };
        }
        else if (viewType == 49)
        {
            size = new int[] { this.verticalAlbumWidth + this.cardGap * 2, this.verticalAlbumHeight + this.cardGap * 2 };
        }
        else
        {
            size = super.getItemSize(viewType);
        }

        return size;
    }

    /**
     * Equals the full height of a type 49 item, including its cardGap on top and bottom.
     */
    @Override
    protected int getRowHeight()
    {
        return verticalAlbumHeight + this.cardGap * 2;
    }

    /**
     * Title, message and header types (1, 2, 16, 17) are never focusable here, matching
     * bindItemView, which also clears focusability for them; all other types defer to the base
     * class.
     */
    @Override
    public boolean isFocusable(int position)
    {
        int viewType = this.getItemViewType(position);

        if (viewType == 1
            || viewType == 2
            || viewType == 16
            || viewType == 17)
        {
            return false;
        }

        return super.isFocusable(position);
    }

    @Override
    public int getSpanSize(int position)
    {
        return super.getSpanSize(position);
    }

    /**
     * Maps a position inside a list to an item position by type and count. An empty list gives 0.
     * Inside the list, types 18, 33 and 49 keep the position and all others give 0. Past the end,
     * types 18 and 17 give 1 and types 33 and 49 give count; for example, type 33 with count 6
     * maps position 9 to 6, while type 18 with count 4 maps position 4 to 1.
     */
    @Override
    public int getItemPosition(PagedList<BaseSearchCard, ? extends RowLayoutBase> list, int position)
    {
        int type = list.getType();
        int count = list.getCount();
        int itemPosition = 0;

        if (count == 0)
        {
            itemPosition = 0;
        }
        else if (position < count)
        {
            if (type == 18
                    || type == 33
                    || type == 49)
            {
                itemPosition = position;
            }
        }
        else
        {
            if (type == 18 || type == 17)
            {
                itemPosition = 1;
            }
            else if (type == 33 || type == 49)
            {
                itemPosition = count;
            }
        }

        return itemPosition;
    }

}
