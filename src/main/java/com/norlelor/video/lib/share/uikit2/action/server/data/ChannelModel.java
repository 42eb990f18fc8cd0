/*
 * Plain mutable holder for a channel action's id, name and type, filled through its setters; unset
 * ints read 0 and the name reads null.
 */
package com.norlelor.video.lib.share.uikit2.action.server.data;

/**
 * The payload of a channel action: the channel to open.
 */
public class ChannelModel {
    private int id;
    private String name;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
