/*
 * Serializable description of a list tag. The id, name and type are fixed at construction, while
 * layout and level can change later. level stays 0 until setLevel is called. Since the class is
 * Serializable, its fields must stay serializable; QLayoutKind is an enum, so it already is.
 */
package com.norlelor.video.lib.share.data.albumprovider.model;

import java.io.Serializable;

/**
 * A tag of a channel's album list: its id, name, kind (level) and layout.
 */
public class Tag implements Serializable {
    private final String id;
    private final String name;
    private final String type;
    private QLayoutKind layout;
    private int level;

    public Tag(String id, String name, String type, QLayoutKind layout) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.layout = layout;
    }

    public String getID() { return id; }
    public String getName() { return name; }
    public String getType() { return type; }
    public QLayoutKind getLayout() { return layout; }
    public void setLayout(QLayoutKind layout) { this.layout = layout; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
}
