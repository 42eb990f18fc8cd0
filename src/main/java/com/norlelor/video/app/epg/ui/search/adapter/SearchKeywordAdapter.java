/*
 * SearchKeywordAdapter lays out every suggestion-panel item in one section, key 81, served by a
 * single PagedGridList. Each item's getViewType picks its look: type 1 is a bold header, type 2 a
 * focusable suggestion, type 3 a plain message, and type 4 a bold header beside a clear button.
 * setDataAndSelect stores the list and moves the selection, which notifies the select listener.
 * onBindViewHolder draws only the selected position as selected. Types 1 and 4 are pinned headers,
 * and toPosition counts each position from the header before it.
 */
package com.norlelor.video.app.epg.ui.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist.layout.RowLayoutBase;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.search.KeyDispatcher;
import com.norlelor.video.app.epg.ui.search.data.SearchItem;
import com.norlelor.video.app.epg.ui.search.grid.PagedGridList;
import com.norlelor.video.app.epg.ui.search.grid.PagedList;
import com.norlelor.video.app.epg.ui.search.util.SearchDimens;
import com.norlelor.video.app.epg.ui.search.widget.PinnedHeaderGridView;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.List;

/**
 * 搜索联想结果适配器
 * @param <DT> 联想数据
 */
public class SearchKeywordAdapter<DT extends SearchItem> extends BaseBlocksAdapter<DT> implements
		PinnedHeaderGridView.PinnedAdapter {
	/**
	 * Holder for every view type; the title text sits at child 0 when the root is the type-4 row
	 * layout, otherwise the root itself is the TextView.
	 */
	static class ItemHolder extends BaseBlocksAdapter.ViewHolder {
		/**
		 * Type-4 holders wrap the TextView in a LinearLayout, so titleView always points at the
		 * text and never at the clear button.
		 */
		TextView titleView;

		public ItemHolder(View itemView) {
			super(itemView);
			if (itemView instanceof LinearLayout) {
				titleView = (TextView) ((LinearLayout) itemView).getChildAt(0);
			} else {
				titleView = (TextView) itemView;
			}
		}

	}

	/**
	 * Called from setSelectedPosition with itemAt(position), which can be null.
	 */
	public interface OnItemSelectListener {
		void onItemSelected(int position, SearchItem item);
	}

	/*
	 * 点击的监听事件
	 */
	public interface OnClearListener {
		void onClearClick();
	}
	/**
	 * Row height for types 1, 3 and 4; it is WRAP_CONTENT, so those rows take the height of their
	 * padded text.
	 */
	private final int fixedHeight;
	/**
	 * itemWidth and titleWidth read the same 241dp dimen; onBindViewHolder adds itemMargin on both
	 * sides of each.
	 */
	private final int titleWidth;
	private final int suggestHeight;
	private final int itemMargin;
	private final int itemWidth;
	/**
	 * Starts at 0; onBindViewHolder marks only this position selected.
	 */
	private int selectedPosition = 0;
	private OnItemSelectListener itemSelectListener;
	
	//历史区，清除按钮点击事件
	private OnClearListener clearListener;
	/**
	 * Shared by every clear button that is created; a click with no listener set does nothing.
	 */
	View.OnClickListener clearClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (clearListener != null) {
				clearListener.onClearClick();
			}
		}
	};
	public SearchKeywordAdapter(Context context) {
		super(context);
		fixedHeight = LayoutParams.WRAP_CONTENT;
		itemWidth = SearchDimens.getDimen241dp();
		titleWidth = SearchDimens.getDimen241dp();
		suggestHeight = SearchDimens.getDimen53dp();
		itemMargin = SearchDimens.getDimen14dp();
		// Called from the constructor, so every view holder and bind step relies on section 81
		// already being registered here.
		bindSections(sections);
	}

	/**
	 * Registers one paged grid list under section key 81, the same key that setDataAndSelect
	 * stores its data under.
	 */
	@Override
	protected void bindSections(SparseArray<PagedList<DT, ? extends RowLayoutBase>> sections) {
		// Both rects start empty; margin is never changed, so setMargins below receives all zeros.
		Rect margin = new Rect();
		Rect padding = new Rect();

		int realItemPaddingLeft = SearchDimens.getDimen31dp();
		SearchDimens.getDimen0dp();
		int realItemPaddingRight = SearchDimens.getDimen25dp();
		SearchDimens.getDimen13dp();
		int extLeft = SearchDimens.getDimen14dp(); // span margin left
		int realItemPaddingTop = SearchDimens.getDimen0dp2();
		int realItemPaddingBottom = SearchDimens.getDimen8dp();

		margin.setEmpty();
		padding.setEmpty();

		// Side paddings take away the 14dp span margin; for example 31dp minus 14dp leaves a 17dp
		// left padding.
		padding.left = realItemPaddingLeft - extLeft;
		// With the dimens as named, 25dp minus 14dp leaves an 11dp right padding.
		padding.right = realItemPaddingRight - extLeft;
		// No vertical padding; vertical spacing comes only from the row spacing and the per-type
		// text paddings.
		padding.top = 0;
		padding.bottom = 0;

		// Typed as raw PagedList so that the adapter setters can be called without the generic
		// bounds getting in the way.
		PagedList list = new PagedGridList<>(81, 1);

		list.getAdapter().setMargins(margin.left, margin.top, margin.right, margin.bottom);
		list.getAdapter().setPaddings(padding.left, padding.top, padding.right, padding.bottom);

		// 列间距减小
		list.getAdapter().setColumnSpacing(realItemPaddingTop - 2 * extLeft);
		
		// With the dimens as named this is 8dp minus 28dp, so rows overlap by about 20dp and make
		// up for the itemMargin added on each side of a cell.
		list.getAdapter().setRowSpacing(realItemPaddingBottom - 2 * extLeft);

		// Replaces whatever the map held under 81.
		sections.put(81, list);
	}

	@Override
	public BlocksView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every type starts from a TextView; a type outside 1 to 4 gets it with default styling.
		TextView tv = new TextView(this.context);
		// Title 标题
		if (viewType == 1) {
			tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
			tv.setSelected(false);
			// Headers are not focusable, so the key focus skips them and lands on suggestions or
			// the clear button.
			tv.setFocusable(false);
			//名称
			tv.setTypeface(null, Typeface.BOLD);
			tv.setSingleLine(true);
			tv.setLines(1);
			tv.setEllipsize(TruncateAt.END);
			tv.setIncludeFontPadding(false);
			
			tv.setTextColor(ResourceUtils.getColor(R.color.search_title_text_color));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.dimen_28sp));
			tv.setTypeface(FontManager.getInstance().getTypeface());
			
			tv.setLineSpacing(0, 1);
			// Subtracting the measured text bounds from the padding lines up the visible glyphs,
			// not the font box, with itemMargin.
			Rect bounds = SearchDimens.measureTextBounds(tv);
			// Beyond itemMargin and the glyph offset, the top gets 32dp minus 8dp, 24dp more, and
			// the bottom gets 16dp minus 8dp, 8dp more.
			tv.setPadding(itemMargin - bounds.left, itemMargin - bounds.top
					+ SearchDimens.getDimen32dp() - SearchDimens.getDimen8dp(),
					itemMargin - bounds.right,
					itemMargin - bounds.bottom + SearchDimens.getDimen16dp()
							- SearchDimens.getDimen8dp());
		} else if (viewType == 2) {
			tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
			tv.setSelected(false);
			// The only plain TextView type that can take focus; its color is a ColorStateList, so
			// the text color follows the view's state.
			tv.setFocusable(true);
			//联想文字
			tv.setTypeface(null, Typeface.NORMAL);
			
			tv.setSingleLine(true);
			tv.setLines(1);
			tv.setEllipsize(TruncateAt.END);
			tv.setIncludeFontPadding(false);
			tv.setBackgroundResource(R.drawable.share_keyboard_key_bg);
			tv.setTextColor(ResourceUtils.getColorStateList(R.color.epg_textcolor_search_suggest_item));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.dimen_24sp));
			
			// Suggestions get only horizontal padding; their height comes from the layout params
			// set in onBindViewHolder.
			tv.setPadding(itemMargin + ResourceUtils.getDimension(R.dimen.dimen_15dp),
					0,itemMargin + ResourceUtils.getDimension(R.dimen.dimen_15dp), 0);
		} else if (viewType == 3) {
			tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
			tv.setSelected(false);
			// Messages are not single-line and have no ellipsize, so long text wraps onto more
			// lines.
			tv.setFocusable(false);
			//错误提示信息
			tv.setTypeface(null, Typeface.NORMAL);
			
			tv.setIncludeFontPadding(false);
			tv.setTextColor(ResourceUtils.getColor(R.color.search_message_text_color));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.dimen_20sp));
			tv.setLineSpacing(0, 1);
			Rect bounds = SearchDimens.measureTextBounds(tv);
			// Unlike the other types, the right side gets no itemMargin, only the glyph offset.
			tv.setPadding(-bounds.left + itemMargin, -bounds.top + itemMargin, -bounds.right,
					-bounds.bottom + itemMargin);
		} else if (viewType == 4) {
			//错误提示信息和清除按钮是一行的 清除按钮的相关设置
			tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
			// The text is styled and padded exactly like type 1; only the wrapping layout and
			// button differ.
			tv.setSelected(false);
			tv.setFocusable(false);
			tv.setTypeface(null, Typeface.BOLD);
			tv.setSingleLine(true);
			tv.setLines(1);
			tv.setEllipsize(TruncateAt.END);
			tv.setIncludeFontPadding(false);
			tv.setTextColor(ResourceUtils.getColor(R.color.search_title_text_color));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.dimen_28sp));
			tv.setTypeface(FontManager.getInstance().getTypeface());
			tv.setLineSpacing(0, 1);
			Rect bounds = SearchDimens.measureTextBounds(tv);
			tv.setPadding(itemMargin - bounds.left, itemMargin - bounds.top
					+ SearchDimens.getDimen32dp() - SearchDimens.getDimen8dp(),
					itemMargin - bounds.right,
					itemMargin - bounds.bottom + SearchDimens.getDimen16dp()
							- SearchDimens.getDimen8dp());
			//追加错误提示和清除按钮布局所需要的view
			LinearLayout llMain = new LinearLayout(this.context);
			// Final so the focus listener below can restyle this same button.
			final Button btnClear = new Button(this.context);
			// Added first, so ItemHolder finds the text at child 0.
			llMain.addView(tv);
			llMain.setGravity(Gravity.CENTER_VERTICAL);
			// Despite the name, these params size the clear button (64dp by 26dp, left margin
			// 50dp, top 15dp, bottom 5dp) when it is added below.
			LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(
					ResourceUtils.getDimension(R.dimen.dimen_64dp),
					ResourceUtils.getDimension(R.dimen.dimen_26dp));
			
			tvLayoutParams.setMargins(ResourceUtils.getDimension(R.dimen.dimen_50dp), ResourceUtils.getDimension(R.dimen.dimen_15dp), 0,ResourceUtils.getDimension(R.dimen.dimen_5dp));
			//设置清除按钮相关属性
			btnClear.setFocusable(true);
			// The button is marked selected from the start and nothing here resets it.
			btnClear.setSelected(true);
			btnClear.setIncludeFontPadding(false);
			btnClear.setPadding(0,0,0,0);
			btnClear.setBackgroundResource(R.drawable.epg_search_history_clear);
			btnClear.setText(ResourceUtils.getString(R.string.search_keyboard_clear));
			btnClear.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.scalePx(25));
			btnClear.setTextColor(ResourceUtils.getColor(R.color.searchHistorytitle_normal_color));
			btnClear.setOnClickListener(clearClickListener);
			// Swaps the text color and scales the button by 1.1 over 300 ms, so it matches the
			// focus scale of the other focusable types.
			btnClear.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (hasFocus) {
						btnClear.setTextColor(ResourceUtils.getColor(R.color.searchHistoryfocus_color));
					}else {
						btnClear.setTextColor(ResourceUtils.getColor(R.color.searchHistorytitle_normal_color));
					}
					FocusAnimUtils.animateFocusScale(view, hasFocus, 1.1f, 300, false);
				}
			});
			// The LinearLayout gets no params here; onBindViewHolder sizes it only if the grid has
			// given it some.
			llMain.addView(btnClear,tvLayoutParams);
			return new ItemHolder(llMain);
		}
		return new ItemHolder(tv);
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(BlocksView.ViewHolder holder, int position) {
		SearchItem item = this.itemAt(position);
		// Positions without an item are skipped, and so are holders this adapter did not create.
		if (item == null || !(holder instanceof ItemHolder)) {
			return;
		}
		ItemHolder itemHolder = (ItemHolder) holder;
		LayoutParams lps = holder.itemView.getLayoutParams();
		// Sizes are applied only when the view already has layout params; otherwise it keeps its
		// own size.
		if (null != lps) {
			int viewType = this.getItemViewType(position);
			if (viewType == 1) {// 精确搜索标题 名称
				// With the dimens as named, 241dp plus 2 × 14dp gives a 269dp wide header.
				lps.width = itemWidth + itemMargin * 2;
				lps.height = fixedHeight;
			} else if (viewType == 2) {// 联想结果  名称  联想选项
				lps.width = titleWidth + itemMargin * 2;
				// Suggestions get a fixed height: 53dp plus 2 × 14dp gives 81dp.
				lps.height = suggestHeight + itemMargin * 2;
			
			} else if (viewType == 3) {//错误提示信息
				// Error rows are widened by 56dp, less one itemMargin, beyond a title row.
				lps.width = itemWidth + itemMargin * 2 + SearchDimens.getDimen56dp() - itemMargin;
				lps.height = fixedHeight;
			} else if (viewType == 4) {//错误提示信息和历史区域
				lps.width = itemWidth + itemMargin * 2;
				lps.height = fixedHeight;
			}
		}
		// Only the item at selectedPosition is drawn as selected; other holders are reset when
		// they are rebound.
		itemHolder.titleView.setSelected(position == this.selectedPosition);
		
		// For type 4 only the child TextView gets the keyword; the button keeps its clear label.
		itemHolder.titleView.setText(item.getKeyword());
		
		// The keyword text and the key-dispatch tags come from the same item, so a recycled holder
		// never keeps stale tags.
		itemHolder.titleView.setTag(KeyDispatcher.keyDown, item.getPlayId());
		itemHolder.titleView.setTag(KeyDispatcher.keyOk, item.getCategory());
	}

	@Override
	public int getSectionKeyAt(int position) {
		// The section key is the item's view type; a position with no item maps to 0.
		SearchItem item = itemAt(position);
		return item != null ? item.getViewType() : 0;
	}

	public void setData(List<DT> data) {
		// Starts the search for a suggestion at index 0.
		setDataAndSelect(data, 0);
	}

	/**
	 * Selects the first suggestion (type 2) at or after selected; a negative selected is clamped
	 * to 0. If there is none, or it lies beyond the count, the first focusable position is used.
	 * Null data still gets stored under key 81.
	 */
	public void setDataAndSelect(List<DT> data, int selected) {
		// -1 marks that no suggestion was found.
		int sPosition = -1;
		if (null != data) {
			int start = Math.max(0, selected);
			for (int i = start; i < data.size(); i++) {
				SearchItem item = data.get(i);
				// Null entries are skipped, not counted as matches.
				if (null != item && item.getViewType() == 2) {// 联想结果名称||联想选项
					sPosition = i;
					break;
				}
			}
		}
		// A fresh map holding only key 81 is handed to addData on every call.
		SparseArray<List<DT>> newData = new SparseArray<List<DT>>();
		newData.put(81, data);
		this.addData(newData);
		// selectedPosition relocate
		this.setSelectedPosition(sPosition < 0 || sPosition >= this.getCount() ? this.getFirstFocusablePosition() : sPosition);
	}

	/**
	 * 搜索联想选项可获得focus
	 */
	@Override
	public boolean isFocusable(int position) {
		// Only suggestion items and the history/clear row can take focus.
		int type = this.getItemViewType(position);
		return (type == 2||type == 4);
	}

	// scale of a focused item, by view type
	public float getFocusScale(int viewType) {
		// Matches the 1.1 scale the clear button animates itself; type 4's focus lands on that
		// button.
		return (viewType == 2||viewType == 4)? 1.1f : 1f;
	}
	/**
	 * Notifies the listener even when the position is unchanged or itemAt returns null.
	 */
	public void setSelectedPosition(int position) {
		// No range check: any int is stored, and bind will show nothing selected if it matches no
		// position.
		selectedPosition = position;
		if (this.itemSelectListener != null) {
			this.itemSelectListener.onItemSelected(position, itemAt(position));
		}
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public boolean isPinned(int position) {
		SearchItem item = itemAt(position);
		// Only headers are pinned; a null item is never pinned.
		return (null != item && (item.getViewType() == 1 || item.getViewType() == 4)) ? true
				: false;
	}

	/**
	 * Walks back to the nearest pinned header at or before position; it returns -1 if there is
	 * none.
	 */
	public int findPrevSelectable(int position) {
		// Walks one step at a time, so the cost grows with the distance to the previous header.
		while (position >= 0) {
			if (isPinned(position)) {
				return position;
			}
			position--;
		}

		return -1;
	}

	@Override
	public int toPosition(int position) {
		int pos = findPrevSelectable(position);
		// Example: header at 0, position 3 gives 3 − 0 − 1 = 2; a header itself gives −1. With no
		// header before it, the parent's mapping is used.
		return pos >= 0 ? (position - pos - 1) : super.toPosition(position);
	}

	public void setSelectListener(OnItemSelectListener selectListener) {
		// Replaces any earlier listener; null stops the notifications. Nothing fires until the
		// next selection change.
		this.itemSelectListener = selectListener;
	}

	/**
	 * 历史区，清除按钮的点击监听事件
	 */
	public void setClearListener(OnClearListener clearListener) {
		// clearClickListener reads this field at click time, so setting it after buttons exist
		// still takes effect.
		this.clearListener = clearListener;
	}
}
