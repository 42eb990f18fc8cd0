/*
 * Lays out search suggestions in a blocks view made of two sections, keyed by view type. Type 1 is
 * a title row drawn as a one-line TextView. Type 65 is a list of CommonCardView cards, filled
 * through AlbumBlocksAdapter's bindCardView. The constructor reads the card sizes and then calls
 * bindSections, which sets each section's padding and spacing once. getItemSize puts the spacing
 * value on both sides of each item, and the section padding is reduced to make up for it. Focus is
 * refused for items of types 1 and 2 and for empty slots.
 */
package com.norlelor.video.app.epg.ui.search.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.video.albumlist.layout.RowLayoutBase;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.widget.AbsCardView;
import com.norlelor.video.app.epg.ui.albumlist.widget.CommonCardView;
import com.norlelor.video.app.epg.ui.search.data.SearchCardModel;
import com.norlelor.video.app.epg.ui.search.data.SuggestCard;
import com.norlelor.video.app.epg.ui.search.grid.PagedGridList;
import com.norlelor.video.app.epg.ui.search.grid.PagedList;
import com.norlelor.video.app.epg.ui.search.util.SearchDimens;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class PredictionAdapter extends AlbumBlocksAdapter<SuggestCard> {
    private final int cardHeight;
    private final int cardWidth;
    private final int spacing;
    /**
     * -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the title height follows its text.
     */
    private final int titleHeight = -2;
    private final int titleWidth = SearchDimens.getDimen418dp();

    public PredictionAdapter(Context context) {
        super(context);
        this.cardWidth = SearchDimens.getDimen418dp();
        this.cardHeight = SearchDimens.getDimen164dp();
        this.spacing = SearchDimens.getDimen14dp2();
        // Fills the inherited sections map with the title section and the card section.
        bindSections(this.sections);
    }

    @Override // com.norlelor.video.app.epg.ui.search.adapter.GenericBlocksAdapter
    protected void bindSections(SparseArray<PagedList<SuggestCard, ? extends RowLayoutBase>> sections) {
        Rect margins = new Rect();
        Rect paddings = new Rect();
        int pl = SearchDimens.getDimen32dp2();
        SearchDimens.getDimen0dp3();
        int pr = SearchDimens.getDimen32dp3();
        SearchDimens.getDimen14dp3();
        int columnSpace = SearchDimens.getDimen14dp2();
        int rowSpace = SearchDimens.getDimen0dp4();
        int height = SearchDimens.getDimen32dp4();
        margins.setEmpty();
        paddings.setEmpty();
        // Half of height is taken off the title's top and bottom padding. For example, with a 16px
        // value and a height of 32, the top padding comes out as 0.
        paddings.top = SearchDimens.getDimen16dp2() - (height / 2);
        paddings.bottom = SearchDimens.getDimen16dp3() - (height / 2);
        paddings.left = pl;
        paddings.right = pr;
        // The title section is stored under key 1, the same number that createView and getItemSize
        // treat as the title type. It has no margins and no spacing.
        PagedList<SuggestCard, ? extends RowLayoutBase> section = new PagedGridList<>(1, 1);
        section.getAdapter().setMargins(margins.left, margins.top, margins.right, margins.bottom);
        section.getAdapter().setPaddings(paddings.left, paddings.top, paddings.right, paddings.bottom);
        section.getAdapter().setColumnSpacing(0);
        section.getAdapter().setRowSpacing(0);
        sections.put(1, section);
        margins.setEmpty();
        paddings.setEmpty();
        // columnSpace comes from the same dimension as this.spacing, which getItemSize adds on
        // each side of a card. Taking it off the padding puts the card edge exactly at pl and pr.
        // For example, pl 32 and spacing 14 give padding 18, and the card starts at 18 + 14 = 32,
        // in line with the title.
        paddings.left = pl - columnSpace;
        paddings.right = pr - columnSpace;
        // The outer padding plus the card's own spacing adds up to height / 2 above and below the
        // cards.
        paddings.top = (height / 2) - columnSpace;
        paddings.bottom = (height / 2) - columnSpace;
        PagedList<SuggestCard, ? extends RowLayoutBase> section2 = new PagedGridList<>(65, 1);
        section2.getAdapter().setMargins(margins.left, margins.top, margins.right, margins.bottom);
        section2.getAdapter().setPaddings(paddings.left, paddings.top, paddings.right, paddings.bottom);
        // Both gaps subtract two spacings, because neighbouring items each carry spacing on their
        // facing sides. This leaves a visible gap of rowSpace between columns and height between
        // rows; for example, height 32 and spacing 14 give a row spacing of 4, and 4 + 14 + 14 =
        // 32.
        section2.getAdapter().setColumnSpacing(rowSpace - (columnSpace * 2));
        section2.getAdapter().setRowSpacing(height - (columnSpace * 2));
        sections.put(65, section2);
    }

    @Override // com.norlelor.video.app.epg.ui.search.adapter.AlbumBlocksAdapter
    public float getFocusScale(int type) {
        // Cards grow to 1.04 times their size when focused, and other types use the base scale.
        return type == 65 ? 1.04f : super.getFocusScale(type);
    }

    @Override // com.norlelor.video.app.epg.ui.search.adapter.GenericBlocksAdapter
    protected View createView(int type) {
        View view = null;
        if (type == 1) {
            TextView v = new TextView(this.context);
            // 8388627 is Gravity.START | Gravity.CENTER_VERTICAL.
            v.setGravity(8388627);
            v.setSelected(false);
            v.setFocusable(false);
            // Style 1 is Typeface.BOLD. The setTypeface call further down then replaces the
            // typeface with the one from FontManager.
            v.setTypeface(null, 1);
            v.setSingleLine(true);
            v.setLines(1);
            v.setEllipsize(TextUtils.TruncateAt.END);
            v.setIncludeFontPadding(false);
            v.setTextColor(ResourceUtils.getColor2(R.color.search_title_text_color));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension value is used as raw pixels.
            v.setTextSize(0, ResourceUtils.getDimension2(R.dimen.dimen_28sp));
            v.setTypeface(FontManager.getInstance().getTypeface());
            v.setLineSpacing(0.0f, 1.0f);
            Rect bounds = SearchDimens.measureTextBounds(v);
            v.setPadding(-bounds.left, -bounds.top, -bounds.right, -bounds.bottom);
            view = v;
        } else if (type == 65) {
            CommonCardView view2 = new CommonCardView(this.context.getApplicationContext(), 1);
            // A new card is tagged as loading under loadingTagKey and shows the placeholder from
            // the moment it is created. Types other than 1 and 65 return a null view.
            view2.setTag(this.loadingTagKey, true);
            view2.setImageDrawable(getPlaceholder());
            view = view2;
        }
        return view;
    }

    @Override // com.norlelor.video.app.epg.ui.search.adapter.GenericBlocksAdapter
    protected void bindItem(BlocksView.ViewHolder holder, int position, ViewGroup.LayoutParams params) {
        AlbumItem<SearchCardModel> info = (AlbumItem) itemAt(position);
        // A position with no item is hidden as INVISIBLE (4), which keeps its space, and is made
        // unfocusable.
        if (info == null) {
            holder.itemView.setVisibility(4);
            holder.itemView.setFocusable(false);
            return;
        }
        int type = holder.getItemViewType();
        if (type == 1) {
            ((TextView) holder.itemView).setText(info.getText(0));
        } else if (type == 65) {
            AbsCardView cardView = (AbsCardView) holder.itemView;
            // Focusable is set again on every bind, because a holder reused from an empty slot may
            // have had it cleared.
            cardView.setFocusable(true);
            bindCardView(info, cardView);
        }
    }

    @Override // com.norlelor.video.app.epg.ui.search.adapter.AlbumBlocksAdapter
    public int[] getItemSize(int type) {
        if (type == 1) {
            // The title width uses the same 418dp value and the same two spacings as a card, so
            // the title and the cards are equally wide.
            return new int[]{this.titleWidth + (this.spacing * 2), this.titleHeight};
        } else if (type == 65) {
            return new int[]{this.cardWidth + (this.spacing * 2), this.cardHeight + (this.spacing * 2)};
        } else {
            return super.getItemSize(type);
        }
    }

    @Override
    public boolean isFocusable(int position) {
        // Items of types 1 and 2 never take focus, and every other type is left to the base rule.
        switch (getItemViewType(position)) {
            case 1:
            case 2:
                return false;
            default:
                return super.isFocusable(position);
        }
    }

    @Override // com.norlelor.video.app.epg.ui.search.adapter.AlbumBlocksAdapter, com.norlelor.video.app.epg.ui.search.adapter.GenericBlocksAdapter
    public int toPosition(int position) {
        return super.toPosition(position);
    }

    @Override // com.norlelor.video.app.epg.ui.search.adapter.AlbumBlocksAdapter
    public int getSectionPosition(PagedList<SuggestCard, ? extends RowLayoutBase> section, int pos) {
        // A section whose getColumns() returns 65 keeps the given position. Any other section maps
        // every position to 0.
        return section.getColumns() != 65 ? 0 : pos;
    }
}
