/*
 * Base for click-action models tied to an item data type. A subclass turns data of type T into
 * itself through buildActionModel, and the type is fixed when the object is built.
 */
package com.norlelor.video.lib.share.uikit2.action.model;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;

/**
 * What a click on an item of the given data type does; a subclass fills itself from the data it
 * is built from.
 */
public abstract class BaseActionModel<T> {
    private ItemDataType itemDataType;

    /**
     * This form leaves the item data type null.
     */
    public BaseActionModel() {
    }

    public BaseActionModel(ItemDataType itemDataType) {
        this.itemDataType = itemDataType;
    }

    public ItemDataType getItemDataType() {
        return itemDataType;
    }

    public abstract BaseActionModel buildActionModel(T data);
}
