/*
 * Only getAlbum, getResourceType, hasFlag and setIndex must be implemented. Every other member is
 * a default that passes the call on along a chain ending in null, false or an empty body. An item
 * that overrides none of them therefore gives null texts, null data and not-selected.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.ResourceType;

/**
 * An item of an album list: the album it shows, its data (T), and its texts, pictures and flags by
 * key. The list items name the same members in two other ways (getItemData / getInfoText /
 * getItemId / getRequestParam, and getCardData / getTitle / getFieldValue): each member hands on
 * to the next name, so an item answers through whichever name it implements.
 */
public interface AlbumItem<T> {
    Album getAlbum();

    ResourceType getResourceType();

    boolean hasFlag(int flag);

    void setIndex(int index);

    @SuppressWarnings("unchecked")
    default T getData() {
        return (T) getItemData();
    }

    default Object getItemData() {
        return getCardData();
    }

    default Object getCardData() {
        return null;
    }

    /** The texts by key: 2 the name, 3 the title, 8 the corner, 9 to 11 the lines below. */
    default String getText(int key) {
        return getInfoText(key);
    }

    default String getInfoText(int key) {
        return getTitle(key);
    }

    default String getTitle(int key) {
        return null;
    }

    /** The values by key: 1 and 3 the id, 2 the channel, 4 the event id, 5 the name, 8 the pay mark. */
    default String getString(int key) {
        return getItemId(key);
    }

    default String getItemId(int key) {
        return getFieldValue(key);
    }

    default String getFieldValue(int key) {
        return null;
    }

    /**
     * The image chain ends at getRequestParam, not at getTitle or getFieldValue. An item that
     * overrides only getRequestParam answers getImageUrl(k) with that value.
     */
    default String getImageUrl(int key) {
        return getRequestParam(key);
    }

    default String getRequestParam(int key) {
        return null;
    }

    /**
     * Goes straight to the abstract hasFlag, so every item answers getBoolean with its own flags.
     */
    default boolean getBoolean(int key) {
        return hasFlag(key);
    }

    /**
     * Returns EPGData.ResourceType, a different type from the abstract getResourceType, and it is
     * null unless getType is overridden.
     */
    default EPGData.ResourceType getEpgResourceType() {
        return getType();
    }

    default EPGData.ResourceType getType() {
        return null;
    }

    /** Opens what the item shows; data is the page's AlbumInfoModel. */
    default void onClick(Context context, Object data) {
        // onClick forwards to click, whose default does nothing, so a click on a plain item has no
        // effect.
        click(context, data);
    }

    default void click(Context context, Object data) {
    }

    /**
     * Selection is stored through the enabled pair: setSelected calls setEnabled and isSelected
     * reads isEnabled. Overriding setEnabled and isEnabled therefore also gives selection.
     */
    default void setSelected(boolean selected) {
        setEnabled(selected);
    }

    default boolean isSelected() {
        return isEnabled();
    }

    default void setEnabled(boolean enabled) {
    }

    /**
     * The default false means isSelected is also false until the enabled pair is overridden.
     */
    default boolean isEnabled() {
        return false;
    }
}
