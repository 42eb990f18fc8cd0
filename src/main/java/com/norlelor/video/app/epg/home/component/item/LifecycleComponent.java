/*
 * createView builds the cloud view and runs the subclass hooks in order, and bindData keeps the
 * model and binds it, so onBind runs on whichever of the two comes last. Width and height come
 * from the bound model and fall back to the values set directly.
 */
package com.norlelor.video.app.epg.home.component.item;

import android.content.Context;
import android.view.View;

import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.video.app.epg.home.component.BaseWidget;
import com.norlelor.video.app.epg.home.component.item.widget.ComplexItemCloudView;
import com.norlelor.video.app.epg.home.component.item.widget.ItemCloudViewType;
import com.norlelor.video.app.epg.home.data.ChannelLabelItemData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataModel;

/**
 * A home widget drawn in one cloud view: the view is built and its parts looked up once
 * (onInitViews, onInitListeners), then filled on each bind (onBind).
 */
public abstract class LifecycleComponent extends BaseWidget {
    /**
     * Given by the subclass at construction and never changed here.
     */
    protected final int priority;
    protected final ItemCloudViewType viewType;
    protected Context context;
    protected ComplexItemCloudView cloudView;
    protected CuteImage coreImageView;
    protected ChannelLabelItemData itemModel;
    private int width;
    private int height;

    protected LifecycleComponent(int priority, ItemCloudViewType viewType) {
        this.priority = priority;
        this.viewType = viewType;
    }

    @Override
    public View createView(Context context) {
        this.context = context;
        cloudView = new ComplexItemCloudView(context);
        onInitViews();
        // Listeners are attached after onInitViews, so the views they need already exist.
        onInitListeners();
        if (itemModel != null) {
            onBind();
        }
        return cloudView;
    }

    /** Binds once the view exists; a model set earlier is bound when the view is created. */
    @Override
    public void bindData(ItemDataModel data) {
        setModel(data);
        // A non-null model of another type throws ClassCastException here.
        itemModel = (ChannelLabelItemData) data;
        if (cloudView != null && itemModel != null) {
            onBind();
        }
    }

    @Override
    public void onShow() {
        // Only logs; subclasses override it to act on visibility.
        LogUtils.d(getLogTag(), "onShow");
    }

    @Override
    public void onHide() {
        LogUtils.d(getLogTag(), "onHide");
    }

    @Override
    public int getItemWidth() {
        // Example: after setWidth(300) with no model bound this returns 300; once a model is
        // bound, its own width wins.
        return itemModel != null ? itemModel.getWidth() : width;
    }

    @Override
    public int getItemHeight() {
        return itemModel != null ? itemModel.getHeight() : height;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    protected abstract void onInitViews();

    protected abstract void onBind();

    protected void onInitListeners() {
    }

    /**
     * Package-private, so subclasses must live in this package.
     */
    abstract String getLogTag();
}
