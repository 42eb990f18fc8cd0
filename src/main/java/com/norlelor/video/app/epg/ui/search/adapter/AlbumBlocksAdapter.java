/*
 * Binds album and card views for a block grid using three view tags: dataTagKey holds the bound
 * item, urlTagKey the image URL still to load, and loadingTagKey a Boolean loading flag. Binding
 * tags the item and either fills the view at once when there is no URL or leaves the URL for
 * loading. setLoadingImage marks a view as loading and shows the placeholder. onImageLoaded and
 * onImageFailed route by view type, compare the URL with the item's current one and clear the
 * flag. toPosition maps flat positions across the sparse array of sections, and the small hooks
 * near the end return neutral defaults for subclasses to replace.
 */
package com.norlelor.video.app.epg.ui.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.RowLayoutBase;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ui.albumlist.widget.AbsCardView;
import com.norlelor.video.app.epg.ui.search.grid.PagedList;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.AlbumView;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;

/**
 * Block-grid adapter for album and card items. It tracks a per-view loading flag and drops image
 * results that arrive for a view already rebound to another item.
 */
public abstract class AlbumBlocksAdapter<DT extends AlbumItem> extends GenericBlocksAdapter<DT> {
    public AlbumBlocksAdapter(Context context) {
        super(context);
        this.tag = "EPG/album4/SearchGridAdapter";
    }

    protected void bindAlbumView(AlbumItem info, AlbumView view) {
        if (info != null) {
            String url = getUrl(info);
            // The data tag is set before anything else, because image callbacks read it to check
            // that the item still matches.
            view.setTag(this.dataTagKey, info);
            view.releaseData();
            resetView(view);
            // With no image URL, text and corner info are filled in right away. Otherwise the URL
            // is stored for loading and the info is filled in when the image arrives.
            if (TextUtils.isEmpty(url)) {
                fillAlbumInfo(view);
            } else {
                view.setTag(this.urlTagKey, url);
            }
        }
    }

    /**
     * Unlike album binding, the text is set at once whether or not there is a URL, and the view is
     * not released or reset first.
     */
    protected void bindCardView(AlbumItem info, AbsCardView view) {
        if (info != null) {
            String url = getUrl(info);
            view.setTag(this.dataTagKey, info);
            view.setTextData(info);
            if (TextUtils.isEmpty(url)) {
                view.setImageData(info);
            } else {
                view.setTag(this.urlTagKey, url);
            }
        }
    }

    protected String getUrl(AlbumItem info) {
        // Uses image variant 2; the load callbacks compare against getImageUrl(2) too, so both
        // places must change together.
        return info == null ? null : info.getImageUrl(2);
    }

    protected void fillAlbumInfo(AlbumView view) {
        if (view != null) {
            // Reads the item back from the view's tag, so it does nothing for a view that
            // bindAlbumView never tagged; the values shown come from text indices 9 and 11.
            AlbumItem info = (AlbumItem) view.getTag(this.dataTagKey);
            if (info != null) {
                view.setFilmScore(info.getText(9));
                view.setDescLine1Right(info.getText(11));
                view.setCorner(info);
            }
        }
    }

    protected void onAlbumImageLoaded(String url, Bitmap bitmap, Object cookie) {
        // The cookie is the view the image was requested for; without it there is nothing to
        // update.
        if (cookie == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.e("cookie is null");
            }
            return;
        }
        AlbumView albumView = (AlbumView) cookie;
        AlbumItem info = (AlbumItem) albumView.getTag(this.dataTagKey);
        // A view that carries no item tag is left unchanged.
        if (info == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.e("info is null");
            }
            return;
        }
        String url2 = info.getImageUrl(2);
        // A callback whose URL differs from the item's current image URL belongs to a view that
        // has been rebound, so it is ignored. A null URL skips this check.
        if (url != null && !url.equals(url2)) {
            if (LogUtils.mIsDebug) {
                LogUtils.e("--return---current.url=" + url + "---right.url=" + url2);
            }
        } else {
            fillAlbumInfo(albumView);
            if (bitmap != null) {
                albumView.setImageBitmap(bitmap);
                // The loading flag is cleared only when a bitmap arrived. A failure (null bitmap)
                // fills in the info but leaves the view counted as not loaded.
                albumView.setTag(this.loadingTagKey, false);
            }
        }
    }

    protected void onCardImageLoaded(String url, Bitmap bitmap, Object cookie) {
        if (cookie == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.e("cookie is null");
            }
            return;
        }
        AbsCardView cardView = (AbsCardView) cookie;
        AlbumItem info = (AlbumItem) cardView.getTag(this.dataTagKey);
        if (info == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.e("info is null");
            }
            return;
        }
        String url2 = info.getImageUrl(2);
        // Same rebinding check as for album views.
        if (url != null && !url.equals(url2)) {
            if (LogUtils.mIsDebug) {
                LogUtils.e("--return---current.url=" + url + "---right.url=" + url2);
            }
        } else {
            // The card's image data is set on success and on failure alike, and the bitmap is
            // drawn over it only when one arrived.
            cardView.setImageData(info);
            if (bitmap != null) {
                cardView.setImageBitmap(bitmap);
                cardView.setTag(this.loadingTagKey, false);
            }
        }
    }

    @Override // com.norlelor.video.app.epg.ui.search.adapter.GenericBlocksAdapter
    protected void onImageLoaded(String url, Bitmap bitmap, Object cookie) {
        // Cards are recognised by type; every other cookie is handled as an album view.
        if (cookie instanceof AbsCardView) {
            onCardImageLoaded(url, bitmap, cookie);
        } else {
            onAlbumImageLoaded(url, bitmap, cookie);
        }
    }

    @Override // com.norlelor.video.app.epg.ui.search.adapter.GenericBlocksAdapter
    protected void onImageFailed(String url, Object cookie, Exception exception) {
        // A failure goes through the load path with a null bitmap, so the item's info still
        // appears.
        if (cookie instanceof AbsCardView) {
            onCardImageLoaded(url, null, cookie);
        } else {
            onAlbumImageLoaded(url, null, cookie);
        }
    }

    private boolean readCardFlag(View view) {
        // Unboxes the flag; isImageLoaded calls this only after checking that the tag is not null.
        return ((Boolean) view.getTag(this.loadingTagKey)).booleanValue();
    }

    private boolean readAlbumFlag(View view) {
        return ((Boolean) view.getTag(this.loadingTagKey)).booleanValue();
    }

    @Override // com.norlelor.video.app.epg.ui.search.adapter.GenericBlocksAdapter
    protected boolean isImageLoaded(View view) {
        // A view with no loading tag, or one that is neither card nor album, counts as loaded and
        // is not requested again.
        if (view != null && view.getTag(this.loadingTagKey) != null) {
            // the tag is the loading flag: true from setLoadingImage until the picture is shown
            if (view instanceof AbsCardView) {
                // The result is the negated flag: true (still loading) means not loaded.
                return !readCardFlag(view);
            }
            if (view instanceof AlbumView) {
                return !readAlbumFlag(view);
            }
        }
        return true;
    }

    @Override // com.norlelor.video.app.epg.ui.search.adapter.GenericBlocksAdapter
    protected void setLoadingImage(View view) {
        // Other view types are left untouched, so isImageLoaded keeps counting them as loaded.
        if (view != null) {
            if (view instanceof AbsCardView) {
                AbsCardView cardView = (AbsCardView) view;
                cardView.setTag(this.loadingTagKey, true);
                cardView.setImageDrawable(getPlaceholder());
            } else if (view instanceof AlbumView) {
                AlbumView albumView = (AlbumView) view;
                albumView.setTag(this.loadingTagKey, true);
                albumView.setImageDrawable(getPlaceholder());
            }
        }
    }

    public void releaseItem(View view) {
        if (view != null) {
            // Views that are neither cards nor album views are ignored.
            if (view instanceof AbsCardView) {
                ((AbsCardView) view).releaseData();
            } else if (view instanceof AlbumView) {
                ((AlbumView) view).releaseData();
            }
        }
    }

    @Override
    public void bindLayoutParams(BlocksView.ViewHolder holder, ViewGroup.LayoutParams params) {
        // Only applied when a subclass returns at least {width, height}. A null result keeps the
        // existing params.
        int[] itemSize = getItemSize(holder.getItemViewType());
        // Entries after the first two are ignored; for example, {300, 200} gives width 300 and
        // height 200.
        if (itemSize != null && itemSize.length > 1) {
            params.width = itemSize[0];
            params.height = itemSize[1];
        }
    }

    public int[] getItemSize(int type) {
        // The default returns null, so bindLayoutParams keeps whatever params the view already
        // has.
        return null;
    }

    public float getFocusScale(int type) {
        // Defaults to the item scale, which is 1.0 here, meaning no enlargement.
        return getItemScale(type);
    }

    /**
     * Maps a flat item position to a position counted through getSectionPosition, walking the
     * sections in ascending key order. For example, with a title section of 1 item and a card
     * section of 3, position 2 skips the title (which adds 0 in PredictionAdapter) and lands at
     * card index 1. Positions beyond all sections give -1.
     */
    @Override // com.norlelor.video.app.epg.ui.search.adapter.GenericBlocksAdapter
    public int toPosition(int position) {
        int offsetPos = 0;
        int pos = position;
        // Null and empty sections are skipped without using up any position.
        for (int i = 0; i < this.sections.size() && pos >= 0; i++) {
            PagedList<DT, ? extends RowLayoutBase> section = this.sections.get(this.sections.keyAt(i));
            if (section != null) {
                int size = section.getCount();
                // With the default getItemPosition and sections of 2 and 4 items, position 5 first
                // drops to 3 and adds 2, then lands in the second section at 2 + 3 = 5, so the
                // default maps every position to itself.
                if (pos < size) {
                    offsetPos += getSectionPosition(section, pos);
                    return offsetPos;
                } else if (size > 0) {
                    pos -= size;
                    offsetPos += getSectionPosition(section, size);
                }
            }
        }
        // Reached for a negative position or one past the total item count.
        return -1;
    }

    public int getSectionPosition(PagedList<DT, ? extends RowLayoutBase> section, int pos) {
        // Override point for toPosition; by default it defers to getItemPosition.
        return getItemPosition(section, pos);
    }

    // The form of this base that SearchResultAdapter is written for: each member below stands for
    // the one of the search adapters that it names or calls.

    /** The view's loading flag (loadingTagKey): true until its picture is shown. */
    protected final int albumTag = loadingTagKey;
    /** The view's item (dataTagKey). */
    protected final int dataTag = dataTagKey;
    /** The address of the view's picture still to load (urlTagKey). */
    protected final int listTag = urlTagKey;

    @Override // com.norlelor.video.app.epg.ui.search.adapter.BaseBlocksAdapter
    protected void bindSections(SparseArray<PagedList<DT, ? extends RowLayoutBase>> sections) {
        // Sections are only forwarded to buildLayouts, which does nothing unless a subclass
        // overrides it.
        buildLayouts(sections);
    }

    protected void buildLayouts(SparseArray<PagedList<DT, ? extends RowLayoutBase>> layouts) {
    }

    @Override // com.norlelor.video.app.epg.ui.search.adapter.SearchBlocksAdapter
    protected View createView(int type) {
        // Returns null unless createItemView is overridden.
        return createItemView(type);
    }

    protected View createItemView(int viewType) {
        return null;
    }

    @Override // com.norlelor.video.app.epg.ui.search.adapter.SearchBlocksAdapter
    protected void bindItem(BlocksView.ViewHolder holder, int position, ViewGroup.LayoutParams params) {
        // Forwards to bindItemView, which binds nothing by default.
        bindItemView(holder, position, params);
    }

    protected void bindItemView(BlocksView.ViewHolder holder, int position, ViewGroup.LayoutParams params) {
    }

    protected Drawable getDefaultImage() {
        // The same placeholder that setLoadingImage shows.
        return getPlaceholder();
    }

    protected void bindAlbum(AlbumItem info, AlbumView view) {
        bindAlbumView(info, view);
    }

    protected void bindCard(AlbumItem info, AbsCardView view) {
        bindCardView(info, view);
    }

    /** The scale of a focused item of the type. */
    public float getItemScale(int viewType) {
        return 1.0f;
    }

    /** The position inside the section counted for toPosition. */
    public int getItemPosition(PagedList<DT, ? extends RowLayoutBase> section, int pos) {
        // Negative positions clamp to 0, for example -3 gives 0.
        return Math.max(0, pos);
    }

    /** The height of a row of the largest items. */
    protected int getRowHeight() {
        // The default of 0 means no row height is given.
        return 0;
    }

    /** The columns the item at the position takes. */
    public int getSpanSize(int position) {
        // By default every item takes a single column.
        return 1;
    }
}
