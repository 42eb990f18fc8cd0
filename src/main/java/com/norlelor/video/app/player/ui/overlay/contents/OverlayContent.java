/*
 * Contract of one tab in a player menu panel. It supplies its title, view, focusable view, height
 * and the data it shows. The current pick is set through setSelection, and the user's picks are
 * reported to an ItemListener. It also has show and hide, where hide can be asked to act at once.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

import android.view.View;

/**
 * One content (tab) of a player menu panel: its view, what it shows and what the user picks.
 *
 * @param <DataType> what the content shows
 * @param <ItemType> what the user picks in it
 */
public interface OverlayContent<DataType, ItemType> {
    /**
     * Told of the user's picks in a content; position is the item's index in it.
     */
    interface ItemListener<T> {
        void onItemSelected(T item, int position);

        void onItemClicked(T item, int position);

        void onItemConfirmed(T item, int position);
    }

    String getTitle();

    View getView();

    View getFocusableView();

    int getHeight();

    DataType getContentData();

    void setSelection(ItemType item);

    void setItemListener(ItemListener<ItemType> listener);

    void show();

    void hide(boolean immediately);
}
