/*
 * Holds a carousel channel's id, name and table number as strings with plain getters and setters.
 * Nothing is checked or defaulted, so each field reads null until set.
 */
package com.norlelor.video.lib.share.uikit2.action.data;

/**
 * The payload of a carousel-history action: the channel to play.
 */
public class CarouselHistoryJumpData {
    private String id;
    private String name;
    private String tableNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTableNo() {
        return tableNo;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }
}
