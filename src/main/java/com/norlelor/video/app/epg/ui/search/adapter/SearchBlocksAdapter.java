/*
 * SearchBlocksAdapter leaves item views, binding and image handling to subclasses through its
 * abstract hooks, and ties image loading to the grid's scroll state. Each bind records the item's
 * image URL in a view tag, and the loader later reads that tag back. The scrolling flag is shared
 * between onBindViewHolder and refreshItem. onScrollStarted turns loading off until the first
 * refreshItem turns it on again. Loader results come back through ImageLoadCallback and are posted
 * to the main looper before the subclass sees them.
 */
package com.norlelor.video.app.epg.ui.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.imageprovider.ImageLoaderFactory;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageLoader;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.albumlist.layout.RowLayoutBase;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.utils.DefaultImageUtils;
import com.norlelor.video.lib.share.utils.IdGenerator;

import java.util.List;

/**
 * Sectioned block adapter of the search grids: builds each item's view with createView, binds it
 * with bindItem and loads the image URL a bind leaves in the view's url tag, unless the grid is
 * scrolling (the scroll policy calls refreshItem once it settles).
 */
public abstract class SearchBlocksAdapter<T> extends BaseBlocksAdapter<T> {
    /**
     * Each tag key comes from its own IdGenerator.nextId call per adapter instance; recycleItem
     * clears the data and url tags, and subclasses use them in bindItem.
     */
    protected final int dataTagKey = IdGenerator.nextId();
    protected final int urlTagKey = IdGenerator.nextId();
    protected final int loadingTagKey = IdGenerator.nextId();
    protected final ImageLoader imageLoader;
    /**
     * The loader callbacks post through this handler, so onImageLoaded and onImageFailed always
     * run on the main thread.
     */
    protected final Handler mainHandler;
    /**
     * Set only by onScrollStarted and cleared only by refreshItem; while it is true, binds skip
     * loadImage.
     */
    private boolean scrolling;

    public SearchBlocksAdapter(Context context) {
        super(context);
        this.imageLoader = ImageLoaderFactory.getImageLoader();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    protected abstract View createView(int type);

    protected abstract void bindItem(BlocksView.ViewHolder holder, int position, ViewGroup.LayoutParams params);

    /**
     * The cookie is whatever request.getCookie() returns; the request is built with the bound view
     * as its second argument.
     */
    protected abstract void onImageLoaded(String url, Bitmap bitmap, Object cookie);

    protected abstract void onImageFailed(String url, Object cookie, Exception exception);

    /**
     * Returning true makes loadImage skip the view, so no request is sent for an image that is
     * already shown.
     */
    protected abstract boolean isImageLoaded(View view);

    protected abstract void setLoadingImage(View view);

    /**
     * Default does nothing; it runs after resetView and before bindItem, with params that are
     * never null.
     */
    public void bindLayoutParams(BlocksView.ViewHolder holder, ViewGroup.LayoutParams params) {
    }

    /**
     * Undoes what an empty slot's bind left on a view that now shows an item.
     */
    protected void resetView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    protected Drawable getPlaceholder() {
        return DefaultImageUtils.getDefaultDrawable();
    }

    @Override
    public BlocksView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new ViewHolder(createView(type));
    }

    @Override
    public void onBindViewHolder(BlocksView.ViewHolder holder, int position) {
        View view = holder.itemView;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params gets WRAP_CONTENT BlocksView params, so bindLayoutParams
        // and bindItem never see null.
        if (params == null) {
            params = new BlocksView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        }
        resetView(view);
        bindLayoutParams(holder, params);
        // A bind leaves the new item's image URL in the url tag; a view rebound to another URL shows
        // the placeholder until that image arrives.
        Object oldUrl = view.getTag(urlTagKey);
        // Clearing the tag first means a bind that sets no URL leaves null, and no image is
        // loaded. Example: old "a", new "a" keeps the shown image; new "b" shows the placeholder.
        view.setTag(urlTagKey, null);
        bindItem(holder, position, params);
        Object url = view.getTag(urlTagKey);
        if (url != null && !url.equals(oldUrl)) {
            setLoadingImage(view);
        }
        // During a scroll the load waits for refreshItem once the grid settles.
        if (!scrolling) {
            loadImage(view);
        }
    }

    /**
     * Sets the items of each section from the list under its key. Handed the adapter's own section
     * map, as a constructor does, it builds the sections.
     */
    @SuppressWarnings("unchecked")
    public void setData(SparseArray<?> data) {
        // This is an identity check, not equals. Any other map is cast unchecked, so its values
        // must be List<T>, and it is set with append false.
        if (data == sections) {
            bindSections(sections);
            notifyDataSetChanged();
        } else {
            setData((SparseArray<List<T>>) data, false);
        }
    }

    public List<RowLayoutBase> getLayouts() {
        return getBlockLists();
    }

    public int getDefaultFocusPosition() {
        return getFirstFocusablePosition();
    }

    /**
     * The number of sections that hold items.
     */
    public int getGroupCount() {
        return getBlockLists().size();
    }

    public T getItemData(int position) {
        return itemAt(position);
    }

    /**
     * The 1-based row of the position, counted through every section.
     */
    public int getRow(int position) {
        return getRowOfItem(position);
    }

    /**
     * The 1-based column of the position inside its row.
     */
    public int getColumn(int position) {
        return getColumnOfItem(position);
    }

    /**
     * Delegates to toPosition, so a subclass override decides the result.
     */
    public int getRealPosition(int position) {
        return toPosition(position);
    }

    public void onScrollStarted() {
        scrolling = true;
    }

    /**
     * Called for each attached item once scrolling has settled: loads the item's image unless it is
     * already shown.
     */
    public void refreshItem(View view) {
        // Clearing the flag on any call lets later binds load right away as well.
        scrolling = false;
        loadImage(view);
    }

    /**
     * A view leaving the grid forgets its item and shows the placeholder when it is used again.
     */
    public void recycleItem(View view) {
        if (view != null) {
            // With the url tag null, the next bind's oldUrl is null, so any URL counts as new and
            // gets the placeholder again.
            view.setTag(dataTagKey, null);
            view.setTag(urlTagKey, null);
            setLoadingImage(view);
        }
    }

    protected void loadImage(View view) {
        if (view == null || isImageLoaded(view)) {
            return;
        }
        Object url = view.getTag(urlTagKey);
        // A missing, non-String or empty URL sends no request.
        if (!(url instanceof String) || TextUtils.isEmpty((String) url)) {
            return;
        }
        // The request carries the view, and both callbacks read the URL and cookie back from it.
        imageLoader.loadImage(new ImageRequest((String) url, view), new ImageLoadCallback() {
            @Override
            public void onSuccess(final ImageRequest request, final Bitmap bitmap) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onImageLoaded(request.getUrl(), bitmap, request.getCookie());
                    }
                });
            }

            @Override
            public void onFailure(final ImageRequest request, final Exception exception) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onImageFailed(request.getUrl(), request.getCookie(), exception);
                    }
                });
            }
        });
    }
}
