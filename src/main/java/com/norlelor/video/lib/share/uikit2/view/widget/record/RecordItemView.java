/*
 * A StandardItemView subclass with only a constructor, so each record binds, focuses and draws
 * like any standard item.
 */
package com.norlelor.video.lib.share.uikit2.view.widget.record;

import android.content.Context;

import com.norlelor.video.lib.share.uikit2.view.StandardItemView;

/**
 * One play-history record of the record card; shown like a standard item.
 */
public class RecordItemView extends StandardItemView {
    public RecordItemView(Context context) {
        super(context);
    }
}
