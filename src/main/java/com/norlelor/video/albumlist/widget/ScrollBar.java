/*
 * Draws a scrollbar thumb drawable at the right side of a track, sized and placed from the metrics
 * last passed to setMetrics and the insets from setPadding. A thumb and metrics have to be set
 * before draw is called.
 */
package com.norlelor.video.albumlist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.norlelor.video.albumlist.utils.DisplayUtils;

public class ScrollBar {
	/**
	 * Static, so every constructor call rewrites the 40 dp minimum that all instances share.
	 */
	private static int minThumbSize;
	private Drawable thumb;

	private int trackLength, offset, range, position, extent;
	private Rect padding = new Rect();

	public ScrollBar(Context ctx, Drawable drawable) {
		this.thumb = drawable;
		minThumbSize = DisplayUtils.dpToPx(ctx, 40.0F);
	}
	
	public ScrollBar(Context ctx){
		this(ctx, null);
	}
	
	public void draw(Canvas canvas) {
		// Thumb length is extent²/range, but never below the minimum: extent 600 and range 1800
		// give 200 px.
		int height = Math.max(minThumbSize, Math.round((float) extent * extent / range));
		int thumbRight = trackLength - padding.right;
		int thumbLeft = thumbRight - thumb.getMinimumWidth();
		// Free travel left for the thumb inside the padded extent; with no padding and the values
		// above, 600 - 200 = 400.
		int scrollBarTop = extent - padding.top - padding.bottom - height;
		// Maps position over the scrollable range (range - extent) onto that travel, then adds
		// offset: position 600 of 1200 puts the thumb 200 px down.
		int thumbTop = padding.top + Math.round((float) scrollBarTop * position
				/ (range - extent)) + offset;
		thumb.setBounds(thumbLeft, thumbTop, thumbRight, thumbTop + height);
		thumb.draw(canvas);
	}

	public void setAlpha(int alpha) {
		if (thumb != null) {
			thumb.setAlpha(alpha);
		}
	}

	public void setMetrics(int length, int offset, int range, int position,
			int extent) {
		this.trackLength = length;
		this.offset = offset;
		this.range = range;
		this.position = position;
		this.extent = extent;
	}

	public void setThumb(Drawable draw) {
		this.thumb = draw;
	}

	/**
	 * Rect.set takes left, top, right, bottom, so top lands in padding.top, bottom in
	 * padding.bottom and extentBefore in padding.right. draw reads padding.top, padding.bottom and
	 * padding.right.
	 */
	public void setPadding(int top, int bottom, int extentBefore,
			int extentAfter) {
		this.padding.set(top, top, extentBefore, bottom);
	}
	
	public Drawable getThumb(){
		return this.thumb;
	}
	
	public Rect getThumbBounds(){
		return this.thumb.getBounds();
	}
}
