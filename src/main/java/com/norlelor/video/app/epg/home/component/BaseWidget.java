/*
 * Abstract base for home-page widgets. It keeps the item data model, mirrored into a ModelHolder,
 * and a parent WidgetGroup, and it declares the create, bind, show, hide and sizing methods that
 * subclasses implement. The static createWidget factory turns a numeric widget type into a
 * concrete TitleOutItem.
 */
package com.norlelor.video.app.epg.home.component;

import android.content.Context;
import android.view.View;

import com.norlelor.video.app.epg.home.component.item.TitleOutItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseWidget {
	
	/**
	 * Copy-on-write list, so it can be iterated while other code adds or removes widgets.
	 */
	protected static final List<BaseWidget> instances = new CopyOnWriteArrayList<BaseWidget>();
	
	private WidgetChangeStatus changeStatus = WidgetChangeStatus.InitChange;
	private boolean needsUpdate = true;
	protected int index = -1;
	private ModelHolder holder = new ModelHolder();

	public ModelHolder getHolder() {
		return holder;
	}

	/**
	 * Writes the model to the field and to the holder together, so any code holding getHolder()
	 * sees the new model too.
	 */
	public void setModel(ItemDataModel model) {
		this.model = model;
		holder.model = this.model;
	}
	
	private ItemDataModel model;
	
	public ItemDataModel getModel(){
		return model;
	}
	
	/**
	 * Any type not listed is logged as an error and yields null, so callers must check; for
	 * example createWidget(5) returns null. Type 275 builds the same item but with its corner
	 * shown.
	 */
	public static BaseWidget createWidget(int widgetType) {
		BaseWidget targetWidget=null;
		switch (widgetType) {
		case 2:
		case 3:
		case 6:
		case 7:
		case 8:
		case 9:
		case 11:
		case 12:
		case 14:
		case 16:
		case 17:
		case 18:
		case 31:
		case 267:
			targetWidget =new TitleOutItem(widgetType);
			break;
		case 275:
			targetWidget =new TitleOutItem(widgetType);
			((TitleOutItem)targetWidget).cornerShown = true;
			break;
		default:
			LogUtils.e("Widget", "widgettype error is type:" + widgetType);
			break;
		}
		
		return targetWidget;
	}
	
	// ---- the widget's life: its view is created, bound to its data, shown and hidden ----

	public abstract View createView(Context context);

	public abstract void bindData(ItemDataModel data);

	public abstract void onShow();

	public abstract void onHide();

	public abstract int getItemWidth();

	public abstract int getItemHeight();

	public abstract void setWidth(int width);

	public abstract void setHeight(int height);

	public WidgetGroup parent;
	
	public WidgetGroup getParent(){
		return parent;
	}
}
