package com.norlelor.video.app.epg.ui.search.adapter;

import android.content.Context;

/**
 * Abstract adapter that adds nothing to SearchBlocksAdapter beyond passing the context to its
 * constructor.
 */
public abstract class GenericBlocksAdapter<T> extends SearchBlocksAdapter<T> {
    public GenericBlocksAdapter(Context context) {
        super(context);
    }
}
