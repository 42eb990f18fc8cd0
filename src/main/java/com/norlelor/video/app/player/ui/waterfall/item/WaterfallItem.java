/*
 * Holds one waterfall cell's grid position, its top and bottom views and a tag.
 */
package com.norlelor.video.app.player.ui.waterfall.item;

import android.view.View;

public class WaterfallItem {
    public int row;
    public int column;
    public View topView;
    public View bottomView;
    public String tag;
}
