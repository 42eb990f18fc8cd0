/*
 * Renders one search-result intent card: a query title, a divider, and a grid of up to seven
 * poster tiles, four per row across two rows. An extra "all" tile fills the eighth cell when the
 * result list is empty or has seven or more entries. The constructors build no children;
 * updateData converts the EPG children to AlbumItems, sizes the data, then removes and recreates
 * every child view. Each tile keeps its AlbumItem and image URL as view tags, and posters are
 * fetched through the image loader with a callback that routes results back through applyBitmap
 * onto the main thread. The pause, resume, cancel and reload methods toggle two flags that both
 * loadBitmap and the callback check.
 */
package com.norlelor.video.app.epg.ui.search.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageLoader;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumInfoFactory;
import com.norlelor.video.app.epg.ui.search.util.SearchTermUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.configs.ViewConstant;
import com.norlelor.video.lib.share.common.image.ViewCookie;
import com.norlelor.video.lib.share.common.widget.AlbumView;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;
import com.norlelor.video.lib.share.utils.DefaultImageUtils;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.IdGenerator;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class IntentCardView extends RelativeLayout
{
    public static final int CARD_WIDTH;

    public static final int COLUMN_NUMBER = 4;

    public static final int INTENT_ITEM_HEIGHT;

    public static final int INTENT_ITEM_INTERVAL_HORIZONTAL;

    public static final int INTENT_ITEM_INTERVAL_VERTICAL;

    public static final int INTENT_ITEM_MARGIN_BOTTOM;

    public static final int INTENT_ITEM_MARGIN_LEFT;

    public static final int INTENT_ITEM_MARGIN_TOP;

    public static final int INTENT_ITEM_WIDTH;

    public static final int MAX_ITEM_COUNT = 7;

    public static final int MAX_ROW_NUMBER = 2;

    /**
     * Tag keys come from IdGenerator in the static block, giving the three per-tile tags distinct
     * keys for setTag and getTag.
     */
    protected static final int TAG_KEY_INFO_DATA;

    protected static final int TAG_KEY_SHOW_DEFAULT;

    protected static final int TAG_KEY_SHOW_IMAGE_UIL;

    /**
     * Never replaced, only cleared and refilled by setAlbumData, so click listeners that read it
     * at click time see the current data.
     */
    private List<AlbumItem> mAlbumDataList;

    private EPGData mEpgData;

    private OnItemClickListener mItemClickListener;

    private OnItemFocusChangeListener mItemFocusChangeListener;

    /**
     * Number of data tiles, equal to the list size capped at 7; it also bounds bindAlbumData and
     * decides bottom margins in generateItemParams.
     */
    private int mItemCount;

    /**
     * Tiles in creation order; when present, the "all" tile is appended after the data tiles, so
     * its list index is mItemCount rather than its grid cell 7.
     */
    private List<AlbumView> mItemViews;

    private RecyclerView.OnItemRecycledListener mRecycleListener;

    /**
     * True when the "all" tile is added; set by setAlbumData for zero results or for seven or
     * more.
     */
    private boolean mShowingAll;

    private TextView mTitleView;

    private Context mContext;

    /**
     * Bound to the main looper, so image results posted from applyBitmap touch views on the UI
     * thread.
     */
    protected Handler mHandler;

    protected final ImageLoader mImageProvider;

    protected boolean mShowLoading;

    /**
     * Set by onBitmapFlagPause; while true, loadBitmap starts nothing and callbacks drop their
     * results.
     */
    protected boolean mStopLoadtask;

    /**
     * Set by onCancelAllTasks; blocks new requests and drops callback results until resume, reload
     * or refreshViews clears it.
     */
    private boolean mTasksCancelled;

    /**
     * Sizes are design pixels scaled once per process; the negative vertical interval makes the
     * second row overlap the first by 12 scaled pixels.
     */
    static
    {
        CARD_WIDTH = ResourceUtils.getDimension2(R.dimen.dimen_868dp);
        INTENT_ITEM_WIDTH = ResourceUtils.scalePx(282);
        INTENT_ITEM_HEIGHT = ResourceUtils.scalePx(447);
        INTENT_ITEM_MARGIN_LEFT = ResourceUtils.scalePx(60);
        INTENT_ITEM_MARGIN_TOP = ResourceUtils.scalePx(166);
        INTENT_ITEM_MARGIN_BOTTOM = ResourceUtils.scalePx(3);
        INTENT_ITEM_INTERVAL_HORIZONTAL = ResourceUtils.scalePx(18);
        INTENT_ITEM_INTERVAL_VERTICAL = ResourceUtils.scalePx(-12);
        TAG_KEY_INFO_DATA = IdGenerator.nextId();
        TAG_KEY_SHOW_IMAGE_UIL = IdGenerator.nextId();
        TAG_KEY_SHOW_DEFAULT = IdGenerator.nextId();
    }

    /**
     * Constructors only set up state and the background; children appear once updateData calls
     * refreshViews.
     */
    public IntentCardView(Context context)
    {
        super(context);
        mHandler = new Handler(Looper.getMainLooper());
        mImageProvider = ImageProviderFacade.getImageLoader();
        mStopLoadtask = false;
        mTasksCancelled = false;
        mShowLoading = false;
        mAlbumDataList = new ArrayList();
        mItemViews = new ArrayList();
        mShowingAll = false;
        mRecycleListener = new RecyclerView.OnItemRecycledListener() {
            public void onItemRecycled(ViewGroup parent, RecyclerView.ViewHolder holder)
            {
            }
        };
        initView(context);
    }

    public IntentCardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mHandler = new Handler(Looper.getMainLooper());
        mImageProvider = ImageProviderFacade.getImageLoader();
        mStopLoadtask = false;
        mTasksCancelled = false;
        mShowLoading = false;
        mAlbumDataList = new ArrayList();
        mItemViews = new ArrayList();
        mShowingAll = false;
        mRecycleListener = new RecyclerView.OnItemRecycledListener()
        {
            public void onItemRecycled(ViewGroup parent, RecyclerView.ViewHolder holder)
            {
            }
        };
        initView(context);
    }

    public IntentCardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mHandler = new Handler(Looper.getMainLooper());
        mImageProvider = ImageProviderFacade.getImageLoader();
        mStopLoadtask = false;
        mTasksCancelled = false;
        mShowLoading = false;
        mAlbumDataList = new ArrayList();
        mItemViews = new ArrayList();
        mShowingAll = false;
        mRecycleListener = new RecyclerView.OnItemRecycledListener()
        {
            public void onItemRecycled(ViewGroup parent, RecyclerView.ViewHolder holder)
            {
            }
        };
        initView(context);
    }

    /**
     * Builds one tile per data item up to mItemCount, plus the "all" tile in cell 7 when
     * mShowingAll is set. The empty check only logs and does not stop the loop.
     */
    private void addAlbumViews()
    {
        if (((this.mItemCount == 0) || (ListUtils.isEmpty(this.mAlbumDataList))) && LogUtils.mIsDebug)
        {
            LogUtils.e("initItemViews() -> mAlbumDataList == null or mTotalItemCount = " + this.mItemCount);
        }
        this.mItemViews.clear();
        // The loop runs up to mItemCount, so at most 7 tiles are made and index 7 stays free for
        // the "all" tile.
        for (int i = 0; i < this.mItemCount; i++)
        {
            AlbumView albumView = createAlbumView(i);
            addView(albumView, generateItemParams(i));
            this.mItemViews.add(i, albumView);
        }
        if (this.mShowingAll)
        {
            // Cell 7 is the last column of the second row, so the "all" tile sits bottom-right
            // even when there are no data tiles before it.
            AlbumView albumView = createAlbumView(7);
            addView(albumView, generateItemParams(7));
            this.mItemViews.add(albumView);
        }
    }

    /**
     * Full-width line, 2 scaled pixels tall and inset 75 on both sides, at top 132, which places
     * it between the title (top 48) and the first tile row (top 166).
     */
    private void addDividerLine()
    {
        View view = new View(this.mContext);
        view.setBackgroundColor(Color.parseColor("#33FFFFFF"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, ResourceUtils.scalePx(2));
        layoutParams.setMargins(ResourceUtils.scalePx(75), ResourceUtils.scalePx(132), ResourceUtils.scalePx(75), 0);
        addView(view, layoutParams);
    }

    /**
     * Reads mEpgData.termQuery, so it may only run after updateData has stored the data; -2 means
     * wrap content, and rule 11 pins the title to the right edge, 75 from it.
     */
    private void addTitleView()
    {
        this.mTitleView = new TextView(this.mContext);
        this.mTitleView.setGravity(15);
        this.mTitleView.setMaxWidth(ResourceUtils.scalePx(900));
        this.mTitleView.setSingleLine();
        this.mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        this.mTitleView.setTextSize(ResourceUtils.scalePx(24));
        this.mTitleView.setTextColor(Color.parseColor("#f8f8f8"));
        this.mTitleView.setText(SearchTermUtils.getRealQuery(this.mEpgData.termQuery));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(0, ResourceUtils.scalePx(48), ResourceUtils.scalePx(75), 0);
        layoutParams.addRule(11);
        addView(this.mTitleView, layoutParams);
    }

    /**
     * Position 7 with mShowingAll set builds the "all" tile; any other position builds a data tile
     * bound to mAlbumDataList at that index.
     */
    private AlbumView createAlbumView(final int position)
    {
        AlbumView albumView = new AlbumView(this.mContext.getApplicationContext(), ViewConstant.AlbumViewType.SEARCH_RESULT_VERTICAL);
        albumView.setFocusable(true);
        if (this.mShowingAll && position == 7)
        {
            // trailing entry that opens the full result list
            albumView.setTitle(ResourceUtils.getString2(R.string.label_all));
            albumView.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.epg_intent_card_all));
            albumView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (IntentCardView.this.mItemClickListener != null)
                    {
                        IntentCardView.this.mItemClickListener.onAllClick(view, IntentCardView.this.mEpgData);
                    }
                }
            });
        }
        else
        {
            // Data tiles start on the placeholder with the default flag set, so loadBitmap treats
            // them as still needing a poster.
            albumView.setTag(TAG_KEY_SHOW_DEFAULT, Boolean.valueOf(true));
            albumView.setImageDrawable(getDefaultDrawable());
            bindAlbumData(position, albumView);
            albumView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (IntentCardView.this.mItemClickListener != null)
                    {
                        // The position captured at creation indexes the current data list when the
                        // click happens.
                        IntentCardView.this.mItemClickListener.onItemClick(view, position,
                                IntentCardView.this.mAlbumDataList.get(position), IntentCardView.this.mEpgData);
                    }
                }
            });
        }
        // Keeps the focus listener AlbumView already had and calls it before adding the zoom and
        // forwarding to the card's listener.
        final View.OnFocusChangeListener originalFocusListener = albumView.getOnFocusChangeListener();
        albumView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                originalFocusListener.onFocusChange(view, hasFocus);
                // Scales the focused tile to 1.09; setClipToPadding(false) lets the enlarged tile
                // extend into the padding.
                FocusAnimUtils.zoomAnimation(view, hasFocus, 1.09F, 300);
                if (IntentCardView.this.mItemFocusChangeListener != null)
                {
                    IntentCardView.this.mItemFocusChangeListener.onItemFocusChange(IntentCardView.this, view, position, hasFocus);
                }
            }
        });
        return albumView;
    }

    /**
     * Skips binding when there is no data or the position is past mItemCount; it stores the item
     * tag before setTitleText and setDescAndCorner read it.
     */
    private void bindAlbumData(int position, AlbumView albumView)
    {
        if (!ListUtils.isEmpty(this.mAlbumDataList) && position < this.mItemCount)
        {
            AlbumItem albumItem = this.mAlbumDataList.get(position);
            String imageUrl = getImageUrl(position);
            albumView.setTag(TAG_KEY_INFO_DATA, albumItem);
            albumView.releaseData();
            if (albumItem != null)
            {
                setTitleText(albumView);
            }
            // With no URL, no load callback will run, so the score, description and corner are set
            // here; otherwise applyBitmap sets them when the load finishes.
            if (TextUtils.isEmpty(imageUrl))
            {
                setDescAndCorner(albumView);
            }
            else
            {
                loadBitmap(albumView, imageUrl);
            }
        }
    }

    /**
     * Example before scaling: position 5 gives row 1, column 1, so marginLeft = 60 + 282 + 18 =
     * 360 and marginTop = 166 + 447 - 12 = 601; position 7 gives marginLeft = 60 + 846 + 54 = 960
     * at the same top.
     */
    private RelativeLayout.LayoutParams generateItemParams(int position)
    {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(INTENT_ITEM_WIDTH, INTENT_ITEM_HEIGHT);
        int rowIndex = position / COLUMN_NUMBER;
        int columnIndex = position % COLUMN_NUMBER;
        if (LogUtils.mIsDebug)
        {
            LogUtils.e("IntentCardView", "generateItemParams: position = " + position + ", rowIndex = " + rowIndex + ", columnIndex = " + columnIndex);
        }
        int left = INTENT_ITEM_MARGIN_LEFT + INTENT_ITEM_WIDTH * columnIndex;
        int marginLeft = columnIndex * INTENT_ITEM_INTERVAL_HORIZONTAL + left;
        int marginTop = INTENT_ITEM_MARGIN_TOP + INTENT_ITEM_HEIGHT * rowIndex + INTENT_ITEM_INTERVAL_VERTICAL * rowIndex;
        int marginBottom;
        // With four or fewer data tiles every tile gets the bottom margin; with more, only the
        // second row does and the first row gets 0.
        if (this.mItemCount <= COLUMN_NUMBER)
        {
            marginBottom = INTENT_ITEM_MARGIN_BOTTOM;
        }
        else if (rowIndex == 1)
        {
            marginBottom = INTENT_ITEM_MARGIN_BOTTOM;
        }
        else
        {
            marginBottom = 0;
        }
        layoutParams.setMargins(marginLeft, marginTop, 0, marginBottom);
        if (LogUtils.mIsDebug)
        {
            LogUtils.e("IntentCardView", "generateItemParams: marginLeft = " + marginLeft + ", marginTop = " + marginTop
                    + ", marginRight = 0, marginBottom = " + marginBottom);
        }
        return layoutParams;
    }

    /**
     * A null view or a missing tag counts as showing the default, which makes loadBitmap request
     * the image.
     */
    private boolean isShowingDefault(View view)
    {
        return view != null && view.getTag(TAG_KEY_SHOW_DEFAULT) != null
                ? ((Boolean) view.getTag(TAG_KEY_SHOW_DEFAULT)).booleanValue() : true;
    }

    private void onBitmapLoadFailed(String url, Object cookie, Exception exception)
    {
        applyBitmap(url, null, cookie);
    }

    private void onBitmapLoaded(String url, Bitmap bitmap, Object cookie)
    {
        applyBitmap(url, bitmap, cookie);
    }

    private void setDefaultImage(View view)
    {
        if ((view != null) && ((view instanceof AlbumView)))
        {
            AlbumView albumView = (AlbumView) view;
            albumView.setTag(TAG_KEY_SHOW_DEFAULT, Boolean.valueOf(true));
            albumView.setImageDrawable(getDefaultDrawable());
        }
    }

    private void setTitleText(AlbumView albumView)
    {
        if (albumView != null)
        {
            AlbumItem albumItem = (AlbumItem) albumView.getTag(TAG_KEY_INFO_DATA);
            if (albumItem != null)
            {
                albumView.setTitle(albumItem.getText(3));
            }
        }
    }

    /**
     * Shared by the success and failure paths; a failure arrives with a null bitmap and only
     * refreshes the text overlays.
     */
    private void applyBitmap(String url, final Bitmap bitmap, Object cookie)
    {
        if (cookie == null)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.e("cookie is null");
            }
            return;
        }
        final AlbumView albumView = (AlbumView) cookie;
        // The cookie is the tile itself, taken from the ViewCookie created in loadBitmap; a tile
        // with no bound item is ignored.
        AlbumItem albumItem = (AlbumItem) albumView.getTag(TAG_KEY_INFO_DATA);
        if (albumItem == null)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.e("info is null");
            }
            return;
        }
        String expectedUrl = albumItem.getImageUrl(2);
        // the view may have been rebound to another item while loading
        if (url != null && !url.equals(expectedUrl))
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.e("--return---current.url=" + url + "---right.url=" + expectedUrl);
            }
            return;
        }
        // Posted to the main-looper handler, so the view changes run on the UI thread whichever
        // thread delivers the callback.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                IntentCardView.this.setDescAndCorner(albumView);
                if (bitmap != null)
                {
                    albumView.setImageBitmap(bitmap);
                    // Clearing the default flag lets a later loadBitmap with the same URL skip a
                    // new request.
                    albumView.setTag(IntentCardView.TAG_KEY_SHOW_DEFAULT, Boolean.valueOf(false));
                }
            }
        });
    }

    private Drawable getDefaultDrawable()
    {
        return DefaultImageUtils.getDefaultDrawable();
    }

    /**
     * An index outside the list returns null and a null item returns an empty string;
     * bindAlbumData treats both as having no image.
     */
    private String getImageUrl(int position)
    {
        if (!ListUtils.isLegal(this.mAlbumDataList, position))
        {
            return null;
        }
        AlbumItem albumItem = this.mAlbumDataList.get(position);
        return albumItem == null ? "" : albumItem.getImageUrl(2);
    }

    /**
     * Example: a tile already showing a real poster for URL A and asked for URL A again has
     * urlChanged false and the default flag false, so no request is made; asked for URL B, it
     * first reverts to the placeholder and then requests B.
     */
    protected void loadBitmap(View view, String imageUrl)
    {
        boolean urlChanged = true;
        if ((!this.mStopLoadtask) && (view != null) && (!StringUtils.isEmpty(imageUrl)))
        {
            if (StringUtils.isEmpty(imageUrl))
            {
                if (LogUtils.mIsDebug)
                    LogUtils.e("IntentCardView", "loadBitmap() -> imageUrl is null");
                setDefaultImage(view);
            }
            else
            {
                if (!imageUrl.equals(view.getTag(TAG_KEY_SHOW_IMAGE_UIL)))
                {
                    setDefaultImage(view);
                }
                else
                {
                    urlChanged = false;
                }
                // The tag is written before the request, so onReloadTasks and recycleBitmap can
                // later read the URL this tile last asked for.
                view.setTag(TAG_KEY_SHOW_IMAGE_UIL, imageUrl);
                if (!this.mTasksCancelled && (isShowingDefault(view) || urlChanged))
                {
                    ImageRequest imageRequest = new ImageRequest(imageUrl, new ViewCookie(view));
                    // The callback holds the card only weakly and keeps the URL for its log line;
                    // results come back through onBitmapLoaded or onBitmapLoadFailed.
                    this.mImageProvider.load(imageRequest, new BitmapLoadCallback(this, imageUrl));
                }
            }
        }
        else if (LogUtils.mIsDebug)
        {
            LogUtils.e("loadBitmap() -> convertView == null or mStopLoadTask = " + this.mStopLoadtask + ",convertView:" + view + ",imageUrl:" + imageUrl);
        }
    }

    /**
     * Pausing only stops new work and drops results; requests already in flight are not cancelled.
     */
    public void onBitmapFlagPause()
    {
        this.mStopLoadtask = true;
    }

    /**
     * Clears both flags; refreshViews also calls this before rebuilding, so new tiles can load
     * after an earlier pause or cancel.
     */
    public void onBitmapFlagResume()
    {
        this.mStopLoadtask = false;
        this.mTasksCancelled = false;
    }

    /**
     * Also calls release on the image loader, beyond setting the flag that blocks new requests and
     * drops results.
     */
    public void onCancelAllTasks()
    {
        this.mTasksCancelled = true;
        this.mImageProvider.release();
    }

    /**
     * Re-requests the URL stored on the view; loadBitmap ignores a view that never had one.
     */
    public void onReloadTasks(View view)
    {
        this.mTasksCancelled = false;
        if (view != null)
        {
            loadBitmap(view, (String) view.getTag(TAG_KEY_SHOW_IMAGE_UIL));
        }
    }

    /**
     * The URL tag stays in place, so a later onReloadTasks re-requests it: the default flag is
     * true again even though the URL is unchanged.
     */
    public void recycleBitmap(View view)
    {
        if (view == null)
        {
            if (LogUtils.mIsDebug)
                LogUtils.e("IntentCardView", "recycleBitmap view is null");
        }
        else
        {
            setDefaultImage(view);
            String imageUrl = (String) view.getTag(TAG_KEY_SHOW_IMAGE_UIL);
            this.mImageProvider.setUserAgent(imageUrl);
        }
    }

    /**
     * Only AlbumView instances are released; other views and null are ignored.
     */
    public void releaseData(View view)
    {
        if ((view != null) && ((view instanceof AlbumView)))
        {
            ((AlbumView) view).releaseData();
        }
    }

    @Override
    public View focusSearch(View focused, int direction)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.e("IntentCardView", "focusSearch: direction = " + direction);
        }
        return super.focusSearch(focused, direction);
    }

    /**
     * A null argument is ignored and keeps the current views; otherwise all children are rebuilt
     * from the new data.
     */
    public void updateData(EPGData epgData)
    {
        if (epgData != null)
        {
            this.mEpgData = epgData;
            setAlbumData(convertToAlbumInfos(this.mEpgData.epg));
            refreshViews();
        }
    }

    /**
     * A null or empty EPG list yields null rather than an empty list, which setAlbumData counts as
     * zero items.
     */
    private List<AlbumItem> convertToAlbumInfos(List<EPGData> epgList)
    {
        return !ListUtils.isEmpty(epgList)
                ? AlbumInfoFactory.getInstance().createAlbumInfos(epgList, QLayoutKind.PORTRAIT, 1, null) : null;
    }

    /**
     * Children are added title, divider, tiles, so tiles draw over the divider and take the later
     * child indexes.
     */
    private void initChildViews()
    {
        initEmptyHolder();
        addTitleView();
        addDividerLine();
        addAlbumViews();
    }

    private void initEmptyHolder()
    {
    }

    private void initView(Context context)
    {
        mContext = context;
        setupViewProperties();
    }

    /**
     * The flags are reset first so the loads started while rebuilding are not blocked by an
     * earlier pause or cancel.
     */
    private void refreshViews()
    {
        onBitmapFlagResume();
        removeAllViews();
        initChildViews();
    }

    /**
     * Examples: 3 items give mItemCount 3 and no "all" tile; 7 give 7 plus "all"; 12 give 7 plus
     * "all" with the rest unused; 0 or null give mItemCount 0 and only the "all" tile.
     */
    private void setAlbumData(List<AlbumItem> albumList)
    {
        int count = ListUtils.getCount(albumList);
        this.mItemCount = Math.min(count, 7);
        this.mAlbumDataList.clear();
        if ((count > 0) && (count < 7))
        {
            this.mShowingAll = false;
        }
        else
        {
            this.mShowingAll = true;
        }
        // A null result from convertToAlbumInfos leaves the data list empty.
        if (albumList != null)
        {
            this.mAlbumDataList.addAll(albumList);
        }
    }

    /**
     * Needs both the bound item and its data; otherwise the overlays are left as they are.
     */
    private void setDescAndCorner(AlbumView albumView)
    {
        if (albumView != null)
        {
            AlbumItem albumItem = (AlbumItem) albumView.getTag(TAG_KEY_INFO_DATA);
            if (albumItem != null && albumItem.getData() != null)
            {
                albumView.setFilmScore(albumItem.getText(9));
                albumView.setDescLine1Right(albumItem.getText(11));
                albumView.setCorner(albumItem);
            }
        }
    }

    /**
     * The card itself cannot take focus, so focus lands on the tiles; the grey card background is
     * set here once.
     */
    private void setupViewProperties()
    {
        setFocusable(false);
        setClipToPadding(false);
        setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.card_grey_bg));
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.e("IntentCardView", "onRequestFocusInDescendants: direction = " + direction);
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.e("IntentCardView", "dispatchKeyEvent: keycode = " + event.getKeyCode());
        }
        return super.dispatchKeyEvent(event);
    }

    public void setItemClickListener(OnItemClickListener listener)
    {
        this.mItemClickListener = listener;
    }

    public void setItemFocusChangeListener(OnItemFocusChangeListener listener)
    {
        this.mItemFocusChangeListener = listener;
    }

    /**
     * Indexes the tile list, not grid cells: with zero results, getItemAt(0) returns the "all"
     * tile; out-of-range or negative positions return null.
     */
    public AlbumView getItemAt(int position)
    {
        return !ListUtils.isEmpty(this.mItemViews) && position < ListUtils.getCount(this.mItemViews) && position >= 0
                ? this.mItemViews.get(position) : null;
    }

    public boolean isShowingAll()
    {
        return this.mShowingAll;
    }

    /**
     * Clips the whole drawing, background and children alike, to the area inside the padding, so
     * zoomed tiles can spill into the padding but not beyond it.
     */
    @Override
    public void draw(Canvas canvas)
    {
        int saveCount = canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    public static abstract interface OnItemClickListener
    {
        public abstract void onAllClick(View view, EPGData epgData);

        public abstract void onItemClick(View view, int position, AlbumItem albumItem, EPGData epgData);
    }

    public static abstract interface OnItemFocusChangeListener
    {
        public abstract void onItemFocusChange(ViewGroup parent, View view, int position, boolean hasFocus);
    }

    /**
     * Holds the card through a WeakReference, so a pending request does not keep it reachable; if
     * it has been collected, the result is dropped.
     */
    private static class BitmapLoadCallback
        implements ImageLoadCallback
    {
        private long startTime;
        private String url;
        private WeakReference<IntentCardView> viewRef;

        public BitmapLoadCallback(IntentCardView view, String url)
        {
            this.viewRef = new WeakReference<>(view);
            this.startTime = System.currentTimeMillis();
            this.url = url;
        }

        @Override
        public void onFailure(ImageRequest request, Exception exception)
        {
            IntentCardView cardView = this.viewRef.get();
            if (cardView == null)
            {
                return;
            }
            if (LogUtils.mIsDebug)
            {
                LogUtils.e("IntentCardView", "loadBitmap---fail !!! Load,url = " + this.url + ", consume(time3-time2) = "
                        + (System.currentTimeMillis() - this.startTime) + "ms");
            }
            if (request != null)
            {
                ViewCookie viewCookie = (ViewCookie) request.getCookie();
                // The flags are read when the callback arrives, so failures after a pause or
                // cancel are discarded instead of updating the tile.
                if ((!cardView.mStopLoadtask) && (!cardView.mTasksCancelled) && (viewCookie != null))
                {
                    Object cookie = viewCookie.getView();
                    if (cookie != null)
                    {
                        cardView.onBitmapLoadFailed(request.getUrl(), cookie, exception);
                    }
                }
            }
        }

        @Override
        public void onSuccess(ImageRequest request, Bitmap bitmap)
        {
            IntentCardView cardView = this.viewRef.get();
            if (cardView == null)
            {
                return;
            }
            // A success with no bitmap or request is dropped, leaving the tile on the placeholder
            // without its overlays.
            if ((bitmap == null) || (request == null))
            {
                if (LogUtils.mIsDebug)
                    LogUtils.d("IntentCardView", "loadBitmap >> onSuccess bitmap = null!");
                return;
            }
            ViewCookie viewCookie = (ViewCookie) request.getCookie();
            // The request URL, not the callback's stored URL, is passed on so applyBitmap can
            // compare it with the tile's current item.
            if ((!cardView.mStopLoadtask) && (!cardView.mTasksCancelled) && (viewCookie != null))
            {
                Object cookie = viewCookie.getView();
                if (cookie != null)
                {
                    cardView.onBitmapLoaded(request.getUrl(), bitmap, cookie);
                }
            }
        }
    }
}
