/*
 * Holds one row of item models in a copy-on-write list that is created once and never replaced, so
 * getItems always returns the same live list.
 */
package com.norlelor.video.lib.share.uikit2.model;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Row implements Serializable {

    private static final long serialVersionUID = 3508825024336190168L;

    private List<ItemInfoModel> items;

    public Row(){
        items = new CopyOnWriteArrayList<ItemInfoModel>();
    }

    public List<ItemInfoModel> getItems() {
        return items;
    }

    public void setItems(List<ItemInfoModel> items) {
        // Clears and refills the existing list instead of assigning the argument; readers between
        // the two steps may briefly see an empty row.
        synchronized (this.items) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public int getItemsSize() {
        return items.size();
    }

    public void addItem(ItemInfoModel item) {
        synchronized (this.items){
            this.items.add(item);
        }

    }

    @Override
    public String toString() {
        synchronized (this.items){
            return "Row{" +
                "itemNodes=" + items +
                '}';
        }
    }
}
