/*
 * Keeps the section header of the topmost visible rows fixed at the top of a vertical grid while
 * the rows scroll under it. On each draw, the grid finds the first row below the top padding and
 * walks back to the nearest position the adapter marks pinned. It binds that position into a
 * separate holder laid out at the top padding, then computes an offset so that the next pinned row
 * pushes the header upward. Grid content is clipped below the header, and the header is drawn
 * last, on top. All of this is active only when the adapter implements PinnedAdapter.
 */
package com.norlelor.video.app.epg.ui.search.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.albumlist4.widget.VerticalGridView;

public class PinnedHeaderGridView extends VerticalGridView {
    /**
     * Idle header holders keyed by view type; the active holder is removed from here, so a holder
     * is never both cached and current.
     */
    private SparseArray<RecyclerView.ViewHolder> cachedHeaders;
    private RecyclerView.ViewHolder currentHeader;
    private int currentType;
    private int headerType;
    private int pinnedPosition;
    private int saveCount;
    private boolean isPinnedAdapter = false;
    /**
     * Adapter position currently bound into currentHeader; when it is unchanged, rebinding is
     * skipped.
     */
    private int boundPosition;
    /**
     * Always zero or negative: how far the pinned header is pushed up by the approaching next
     * header.
     */
    private int headerOffset;

    public interface PinnedAdapter {
        boolean isPinned(int i);
    }

    public PinnedHeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.cachedHeaders = new SparseArray();
        // Clears the will-not-draw flag so this grid's draw pass is not skipped and the pinned
        // header gets painted.
        setWillNotDraw(false);
    }

    public PinnedHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cachedHeaders = new SparseArray();
        setWillNotDraw(false);
    }

    public PinnedHeaderGridView(Context context) {
        super(context);
        this.cachedHeaders = new SparseArray();
        setWillNotDraw(false);
    }

    @Override
    public synchronized void setAdapter(RecyclerView.Adapter adapter) {
        // Cached holders and the current holder belong to the old adapter's view types, so they
        // are dropped before switching.
        this.isPinnedAdapter = adapter instanceof PinnedAdapter;
        this.cachedHeaders.clear();
        this.currentHeader = null;
        super.setAdapter(adapter);
    }

    @Override
    public void draw(Canvas canvas) {
        updatePinnedHeader();
        updateHeaderOffset();
        this.saveCount = canvas.save();
        int left = getScrollX();
        int top = getScrollY() + this.headerOffset;
        int right = getScrollX() + getWidth();
        int bottom = getScrollY() + getHeight();
        // Despite its name this is the clip top: header bottom plus offset. For example,
        // paddingTop 10, header height 40, scrollY 0 and offset -15 give 10+40 and then 50-15 =
        // 35.
        int headerHeight = (this.currentHeader == null ? 0 : this.currentHeader.itemView.getBottom()) + top;
        canvas.clipRect(left, headerHeight, right, bottom);
        super.draw(canvas);
        // Restoring before drawPinnedHeader keeps the header itself out of the clip.
        canvas.restoreToCount(this.saveCount);
        drawPinnedHeader(canvas);
    }

    private void updatePinnedHeader() {
        if (this.isPinnedAdapter) {
            this.pinnedPosition = findFirstVisiblePosition(getPaddingTop());
            if (this.pinnedPosition >= 0) {
                this.pinnedPosition = findHeaderPosition(this.pinnedPosition);
                // Bind only when there is no holder yet or the header position changed since the
                // last draw.
                if (this.pinnedPosition >= 0 && (this.currentHeader == null || this.boundPosition != this.pinnedPosition)) {
                    this.boundPosition = this.pinnedPosition;
                    this.headerType = getAdapter().getItemViewType(this.boundPosition);
                    // On a type change, the old holder is parked in the cache and a holder of the
                    // new type is reused or created.
                    if (this.currentHeader == null || this.currentType != this.headerType) {
                        if (this.currentHeader != null) {
                            this.cachedHeaders.put(this.currentType, this.currentHeader);
                        }
                        this.currentType = this.headerType;
                        this.currentHeader = this.cachedHeaders.get(this.currentType);
                        this.cachedHeaders.remove(this.currentType);
                        if (this.currentHeader == null) {
                            this.currentHeader = getAdapter().createViewHolder(this, this.currentType);
                            if (this.currentHeader == null) {
                                // Leaves currentHeader null, so nothing is pinned or clipped on
                                // this frame.
                                return;
                            }
                            this.currentHeader.itemView.setLayoutParams(generateDefaultLayoutParams());
                        }
                    }
                    getAdapter().bindViewHolder(this.currentHeader, this.boundPosition);
                    // Integer.MIN_VALUE equals MeasureSpec.AT_MOST, so the header may take up to
                    // the grid's width and height.
                    measureChildWithMargins(this.currentHeader.itemView, MeasureSpec.makeMeasureSpec(getWidth(), Integer.MIN_VALUE), 0, MeasureSpec.makeMeasureSpec(getHeight(), Integer.MIN_VALUE), 0);
                    // Placed at the top-left padding, so itemView.getBottom() is paddingTop plus
                    // measured height, which draw and updateHeaderOffset rely on.
                    this.currentHeader.itemView.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + this.currentHeader.itemView.getMeasuredWidth(), getPaddingTop() + this.currentHeader.itemView.getMeasuredHeight());
                }
            }
        }
    }

    private void updateHeaderOffset() {
        this.headerOffset = 0;
        if (this.isPinnedAdapter && this.currentHeader != null) {
            View viewAtRawPosition = findFirstVisibleView(getPaddingTop());
            int i = getPaddingTop();
            // Looks for a pinned row whose on-screen bottom lies below the first visible row.
            View nextHeader = findNextHeaderView(i + (viewAtRawPosition == null ? 0 : viewAtRawPosition.getBottom() - getScrollY()));
            if (nextHeader != null) {
                // Example: next header top 60, vertical margin 20, scrollY 0, header bottom 50
                // gives 60-20-0-50 = -10, shifting the header up 10; positive results clamp to 0.
                this.headerOffset = Math.min(0, (nextHeader.getTop() - getVerticalMargin()) - getScrollY() - this.currentHeader.itemView.getBottom());
            }
        }
    }

    private void drawPinnedHeader(Canvas canvas) {
        if (this.currentHeader == null) {
            return;
        }
        this.saveCount = canvas.save();
        // Header layout is in view coordinates, so the scroll is added back, plus the push-up
        // offset.
        canvas.translate((float) getScrollX(), (float) (this.headerOffset + getScrollY()));
        drawChild(canvas, this.currentHeader.itemView, getDrawingTime());
        canvas.restoreToCount(this.saveCount);
    }

    public PinnedAdapter getPinnedAdapter() {
        // The cast succeeds only when the adapter implements PinnedAdapter.
        return (PinnedAdapter) super.getAdapter();
    }

    public View findNextHeaderView(int y) {
        // Walks attached positions in order, skipping ones without a view; returns the first
        // pinned view whose bottom, minus scroll, lies below y.
        int position = getFirstAttachedPosition();
        while (position <= getLastAttachedPosition()) {
            View child = getViewByPosition(position);
            if (child != null) {
                RecyclerView.ViewHolder holder = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewHolder();
                if (child.getBottom() - getScrollY() > y && getPinnedAdapter().isPinned(holder.getPosition())) {
                    return child;
                }
                position++;
            } else {
                position++;
            }
        }
        return null;
    }

    public View findFirstVisibleView(int y) {
        int position = getFirstAttachedPosition();
        while (position <= getLastAttachedPosition()) {
            View child = getViewByPosition(position);
            if (child == null || child.getBottom() - getScrollY() <= y) {
                position++;
            } else {
                return child;
            }
        }
        return null;
    }

    /**
     * Same scan as findFirstVisibleView, but returns the adapter position, or -1 when no attached
     * row reaches below y.
     */
    public int findFirstVisiblePosition(int y) {
        int position = getFirstAttachedPosition();
        while (position <= getLastAttachedPosition()) {
            View child = getViewByPosition(position);
            if (child == null || child.getBottom() - getScrollY() <= y) {
                position++;
            } else {
                return position;
            }
        }
        return -1;
    }

    // Walks back from the given position to the nearest pinned header at or before it.
    private int findHeaderPosition(int position) {
        if (this.isPinnedAdapter) {
            for (int i = position; i >= 0; i--) {
                if (getPinnedAdapter().isPinned(i)) {
                    return i;
                }
            }
        }
        // With -1, updatePinnedHeader keeps whatever header was already bound.
        return -1;
    }
}
