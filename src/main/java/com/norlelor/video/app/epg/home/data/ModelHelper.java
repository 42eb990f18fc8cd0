/*
 * Converts an ItemModel into a ChannelLabelItemData and serves itself as the business interface.
 * convert copies the channel label, title, size and the label's initIssueTime; nothing else is
 * filled.
 */
package com.norlelor.video.app.epg.home.data;

import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.ifmanager.InterfaceProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemModel;

/**
 * Turns a home item model into the item data the EPG module shows: its channel label, title, size
 * and the time it went online.
 */
public class ModelHelper implements InterfaceProvider.ItemModelConverter, BaseBusinessInterface {

    @Override
    public Object convert(ItemModel itemModel) {
        ChannelLabelItemData data = new ChannelLabelItemData();
        ChannelLabel label = itemModel.getData();
        data.mChannelLabel = label;
        data.setTitle(itemModel.getTitle());
        data.setAppItemType(itemModel.getTitle());
        data.setWidth(itemModel.getWidth());
        data.setHeight(itemModel.getHigh());
        data.setOnlineTime(label == null ? null : label.initIssueTime);
        return data;
    }

    @Override
    public Object getInterface() {
        return this;
    }
}
