/*
 * An immutable value: kind, id and title are set once in the constructor.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.data;

/**
 * One button of the action bar: what it does (its kind), its id for pingbacks and its text.
 */
public class ActionBarItemInfo {
    /**
     * ActionBarAdapter.onItemClick switches on these kinds. A value outside them still sends a
     * pingback, but the click does nothing else.
     */
    public static final int KIND_VIP = 0;
    public static final int KIND_USER = 1;
    public static final int KIND_SEARCH = 2;
    public static final int KIND_RECORD = 3;
    public static final int KIND_MESSAGE = 4;
    public static final int KIND_HELP = 5;

    private final int kind;
    private final String id;
    private final String title;

    public ActionBarItemInfo(int kind, String id, String title) {
        this.kind = kind;
        this.id = id;
        this.title = title;
    }

    public int getKind() {
        return kind;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
