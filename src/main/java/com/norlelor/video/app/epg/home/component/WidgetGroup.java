/*
 * Widget that holds up to 20 children in a fixed array.
 */
package com.norlelor.video.app.epg.home.component;

public abstract class WidgetGroup extends BaseWidget{
	private BaseWidget children[] = new BaseWidget[20];
	private int childCount = 0;
	
	/**
	 * Counts the non-empty child groups up to and including the match. An empty or non-group match
	 * placed first returns -1.
	 */
	public int getChildIndex(BaseWidget widget){
		int index = -1;
		BaseWidget[] children = this.children;
		for(int i=0;i<children.length;i++){
			BaseWidget child = children[i];
			if(child!=null&&child instanceof WidgetGroup&&((WidgetGroup) child).childCount!=0){
				index++;
			}
			if(child==widget){
				return index;
			}
		}
		return -1;
	}
	
}
