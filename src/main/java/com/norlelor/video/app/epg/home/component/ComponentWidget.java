/*
 * Widget backed by a ChannelLabelItemData. Its item size comes from the model, while the width and
 * height set by the layout decide, through updateVisibility, whether the model's gif may be shown.
 * getPosition reports the 1-based place of the enclosing card within that card's own parent group,
 * and the view lifecycle methods do nothing.
 */
package com.norlelor.video.app.epg.home.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.norlelor.video.app.epg.home.data.ChannelLabelItemData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.MultiSubjectWidget;
import com.norlelor.video.lib.share.utils.MemoryLevelInfo;
import com.norlelor.video.lib.share.utils.ResourceUtils;

/**
 * Widget carrying an ChannelLabelItemData model; visibility depends on the model's gif and on the size set
 * through setWidth/setHeight.
 */
public class ComponentWidget extends BaseWidget implements MultiSubjectWidget{
	protected final int widgetType;
	protected String tag;
	protected boolean visible;
	protected int width;
	protected int height;
	
	@Override
	public ItemDataModel getModel(){
		return getData();
	}
	
	public ComponentWidget(int widgetType){
		this.widgetType=widgetType;
	}
	
	@Override
	public int getItemWidth() {
		ChannelLabelItemData data = getData();
		return data!=null?data.getWidth():0;
		
	}

	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * The setters do not call this, so run it after setWidth/setHeight. Without data or a gif, or
	 * when wider than 500 scaled pixels, the widget is hidden. Otherwise the aspect ratios are
	 * compared by cross-multiplying: 400x300 against an 800x600 gif gives 240000 on both sides, a
	 * difference of 0 under the 1875 limit, so it is visible.
	 */
	protected void updateVisibility() {
		ChannelLabelItemData data = getData();
		if(data==null||TextUtils.isEmpty(data.mGifPic)){
			visible = false;
		}else {
			if(width>ResourceUtils.scalePx(500)){
				visible = false;
			}
			else{
				// on low-config devices the previous visibility is kept
				if(!MemoryLevelInfo.isLowConfigDevice()){
					// visible only when the widget's aspect ratio matches the gif's
					int deltaHeight = height*data.mGifWidth;
					int deltaWidth = width*data.mGifHigh;
					// Shift binds tighter than <, so the limit is deltaHeight/128.
					visible = Math.abs(deltaWidth-deltaHeight)<deltaHeight>>7; // 1/128
				}
			}
		}
	}

	protected int getWidth() {
		return width;
	}

	protected int getHeight() {
		return height;
	}

	@Override
	public void setWidth(int widht) {
		this.width = widht;
		
	}

	@Override
	public void setHeight(int height) {
		this.height = height;		
	}

	@Override
	public int getItemHeight() {
		ChannelLabelItemData data = getData();
		return data!=null?data.getHeight():0;
	}

	@Override
	public void bindData(ItemDataModel data) {
		
	}

	@Override
	public View createView(Context context) {
		return null;
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onHide() {
		
	}
	
	public ChannelLabelItemData getData(){
		return (ChannelLabelItemData)super.getModel();
	}
	
	/**
	 * Without a parent or a grandparent the -1024 marker is returned. A parent that getChildIndex
	 * cannot find gives -1+1 = 0.
	 */
	public int getPosition(){
		// -1024 marks a position that could not be resolved
		int position = -1024;
		if(parent!=null){
			WidgetGroup group = parent.getParent();
			if(group!=null){
				position=group.getChildIndex(parent)+1;
			}
		}
		else{
			LogUtils.w(tag, "current card is null");
		}
		return position;
	}
}
