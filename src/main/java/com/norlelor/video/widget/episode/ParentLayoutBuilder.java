/*
 * Fluent holder of sizing options for an episode parent layout; each setter returns the builder
 * for chaining, and isValid checks the required values.
 */
package com.norlelor.video.widget.episode;

public class ParentLayoutBuilder {
	
	int itemCount = 0;

	/**
	 * Integer.MIN_VALUE marks an unset value, so isValid fails until a positive child size is
	 * given.
	 */
	int childWidth = Integer.MIN_VALUE;

	int childHeight = Integer.MIN_VALUE ;

	int marginStart = 0;

	int minWidth = Integer.MIN_VALUE;

	int marginEnd = 0;

	int maxWidth = Integer.MIN_VALUE;

	ParentLayoutMode parentLayoutMode = ParentLayoutMode.DOUBLE_CHILD_WIDTH;
	
	public ParentLayoutBuilder setItemCount(int itemCount){
		this.itemCount = itemCount;
		return this;
	}
	
	public ParentLayoutBuilder setChildWidth(int childWidth){
		this.childWidth = childWidth;
		return this;
	}

	public ParentLayoutBuilder setChildHeight(int childHeight){
		this.childHeight = childHeight;
		return this;
	}

	public ParentLayoutBuilder setMarginStart(int marginStart){
		this.marginStart = marginStart;
		return this;
	}

	public ParentLayoutBuilder setMinWidth(int minWidth){
		this.minWidth = minWidth;
		return this;
	}

	public ParentLayoutBuilder setMarginEnd(int marginEnd){
		this.marginEnd = marginEnd;
		return this;
	}

	public ParentLayoutBuilder setParentLayoutMode(ParentLayoutMode layoutMode){
		this.parentLayoutMode = layoutMode;
		return this;
	}

	boolean isValid(){
		boolean valid = true;
		// Checked: a non-zero item count, positive child width and height, and a non-negative
		// start margin; minWidth, marginEnd, maxWidth and the mode are not checked.
		valid &= itemCount != 0;
		valid &= childWidth > 0;
		valid &= childHeight > 0;
		valid &= marginStart >= 0;
		return valid;
	}
}
