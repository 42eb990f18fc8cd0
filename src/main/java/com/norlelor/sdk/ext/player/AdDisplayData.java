/*
 * Plain data holder for one loaded ad's display: its index, the RelativeLayout it is shown in, a
 * tag and an int type. Every setter stores the value as given, with no checks, and returns this so
 * values can be set in a chain; unset fields read 0 or null.
 */
package com.norlelor.sdk.ext.player;

import android.widget.RelativeLayout;

public class AdDisplayData {

    private int index;
    private RelativeLayout layout;
    private String tag;
    private int type;

    /**
     * Returns this so calls chain; for example, new AdDisplayData().setIndex(2).setType(1) builds
     * and fills an object in one expression.
     */
    public AdDisplayData setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public AdDisplayData setLayout(RelativeLayout layout) {
        this.layout = layout;
        return this;
    }

    public RelativeLayout getLayout() {
        return layout;
    }

    public AdDisplayData setTag(String tag) {
        this.tag=tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public AdDisplayData setType(int type) {
        this.type=type;
        return this;
    }

    public int getType() {
        return type;
    }
}
