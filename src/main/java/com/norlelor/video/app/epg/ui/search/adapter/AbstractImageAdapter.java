/*
 * Base list adapter that, when constructed, gets an image loader from the factory and a handler on
 * the main looper for subclasses to share. It answers every getItem with null and every getItemId
 * with 0, and leaves the count and the views to subclasses.
 */
package com.norlelor.video.app.epg.ui.search.adapter;

import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

import com.norlelor.imageprovider.ImageLoaderFactory;
import com.norlelor.imageprovider.base.ImageLoader;
import com.norlelor.video.lib.share.utils.IdGenerator;

public abstract class AbstractImageAdapter<T> extends BaseAdapter {
    private static final int keyId = IdGenerator.nextId();
    protected final ImageLoader imageLoader;
    protected final Handler mainHandler;

    public AbstractImageAdapter() {
        this.imageLoader = ImageLoaderFactory.getImageLoader();
        // The handler is bound to the main looper, not to the constructing thread, so anything
        // posted to it runs on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
