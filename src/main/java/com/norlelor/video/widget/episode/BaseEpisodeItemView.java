/*
 * Abstract base for an episode list item: a RelativeLayout whose subclass builds the child views
 * in initView and returns the title TextView, which the text setters then drive. Measurement sizes
 * the item from the parent's spec, with the stored minimums as a floor, and derives a content
 * rectangle from the corner padding. onDraw paints at most one corner badge inside that rectangle:
 * the top-left bitmap when set, otherwise the top-right one. Focus requests can be handed to a
 * FocusDelegator, which uses requestFocusInternal to get the default handling, and subclasses
 * react to ITEM_STATE_* codes in changeItemStyle.
 */
package com.norlelor.video.widget.episode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.widget.util.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseEpisodeItemView extends RelativeLayout {
    /**
     * Item state codes passed to changeItemStyle; FOCUSED_AND_SELECTED is SELECTED | FOCUSED (0x1
     * | 0x2 = 0x3).
     */
    protected static final int ITEM_STATE_NORMAL = 0x0000;

    protected static final int ITEM_STATE_SELECTED = 0x0001;

    protected static final int ITEM_STATE_FOCUSED = 0x0002;

    protected static final int ITEM_STATE_FOCUSED_AND_SELECTED = 0x0003;

    /**
     * Static, so the first top-left bitmap set on any instance fixes this width-to-height ratio
     * for every instance; later bitmaps leave it unchanged.
     */
    private static float cornerAspectRatio = -1.0f;

    private float mScreenHeight;

    protected final String TAG;

    /**
     * Badge rectangles are computed in onDraw only while empty and are reused on later draws.
     */
    private Rect mTopLeftRect = new Rect();

    private Rect mTopRightRect = new Rect();

    private Rect mContentRect = new Rect();

    /**
     * Inset applied to the measured size to derive mContentRect.
     */
    private Rect mCornerPadding = new Rect();

    private Bitmap mTopLeftCornerBitmap;

    private Bitmap mTopRightCornerBitmap;

    private int mCornerMarginTop;

    private EpisodeVideoInfo mVideo;

    private int mMinWidth;

    private int mMinHeight;

    /**
     * Shared counter that hands out distinct view ids to children across all items, so
     * RelativeLayout rules such as RIGHT_OF can refer to them.
     */
    protected static final AtomicInteger CHILD_ID = new AtomicInteger(0x222222);

    private FocusDelegator mRequestFocusDelegator;

    private Context mContext;

    /**
     * Explicit top-right badge size; leaving both at 0 selects the default square in onDraw.
     */
    private int mTopRightWidth = 0;
    private int mTopRightHeight = 0;

    /**
     * Called from the constructor right after initView, so it must return the view created there;
     * setText, setTextColor and setTextSize all use that result.
     */
    protected abstract TextView getEpisodeTextView();

    private TextView textView;

    private float mMaxCornerHeight;

    private float mScreenWidth;

    public BaseEpisodeItemView(Context context) {
        this(context, null);
    }

    public BaseEpisodeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseEpisodeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        TAG = "player/widget/BaseEpisodeItemView@"
                + Integer.toHexString(hashCode());

        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Badge height cap of 2.23% of screen height, e.g. about 24.084 px on a 1080 px tall
        // screen.
        mMaxCornerHeight = mScreenHeight * 0.0223f;

        setGravity(Gravity.CENTER);

        // initView runs inside this constructor, before the subclass's field initializers and
        // constructor body, so subclasses must create their children there without relying on
        // their own constructor arguments.
        initView(context);
        textView = getEpisodeTextView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super pass measures the children; the item's own size is then replaced by
        // measureWidth and measureHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // The content area is inset by the padding's left on both sides and its top on both top
        // and bottom; badges anchor to its right and top edges.
        mContentRect.set(mCornerPadding.left, mCornerPadding.top,
                measuredWidth - mCornerPadding.left,
                measuredHeight - mCornerPadding.top);
    }

    /**
     * EXACTLY uses the spec size; AT_MOST takes the larger of the minimum and the limit, e.g. min
     * 100 and limit 300 give 300; UNSPECIFIED falls back to the minimum.
     */
    private int measureWidth(int measureSpec) {
        int result = mMinWidth;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.max(result, specSize);
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        // Height starts from the minimum height.
        int result = mMinHeight;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.max(result, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mTopLeftCornerBitmap != null) {
            int bitmapHeight = mTopLeftCornerBitmap.getHeight();
            int bitmapWidth = mTopLeftCornerBitmap.getWidth();
            if (mTopLeftRect.isEmpty()) {
                // Badges at or above the cap are scaled to it with their ratio kept: a 40x30
                // bitmap with a 24.084 cap becomes round(32.112)=32 by round(24.084)=24.
                if (bitmapHeight >= mMaxCornerHeight) {
                    bitmapWidth = Math.round(mMaxCornerHeight / bitmapHeight * bitmapWidth);
                    bitmapHeight = Math.round(mMaxCornerHeight);
                }
                // The badge is placed against the right edge of the content area, shifted down by
                // mCornerMarginTop.
                mTopLeftRect.set(mContentRect.right - bitmapWidth, mContentRect.top
                        + mCornerMarginTop, mContentRect.right, mContentRect.top
                        + mCornerMarginTop + bitmapHeight);

                LogUtils.log(TAG,
                        "onDraw mMaxHeight=" + mMaxCornerHeight + ", width=" + bitmapWidth
                                + ", height=" + bitmapHeight);
            }
            // A null source rect draws the whole bitmap scaled into the destination.
            canvas.drawBitmap(mTopLeftCornerBitmap, null, mTopLeftRect, null);
        } else if (mTopRightCornerBitmap != null) {
            if (mTopRightRect.isEmpty()) {
                // With no explicit size the badge is a square of 75% of the content height, e.g.
                // content height 80 gives a 60x60 square at the top-right.
                if ((mTopRightWidth == 0) && (mTopRightHeight == 0)) {
                    int contentHeight = mContentRect.height();
                    mTopRightRect.set(
                            mContentRect.right - Math.round(contentHeight * 0.75f),
                            mContentRect.top,
                            mContentRect.right,
                            mContentRect.top + Math.round(contentHeight * 0.75f));
                } else {
                    mTopRightRect.set(mContentRect.right - mTopRightWidth, mContentRect.top,
                            mContentRect.right, mContentRect.top + mTopRightHeight);
                }
            }
            canvas.drawBitmap(mTopRightCornerBitmap, null, mTopRightRect, null);
        }
    }

    public void setVideo(EpisodeVideoInfo video) {
        mVideo = video;
    }

    public EpisodeVideoInfo getVideo() {
        return mVideo;
    }

    /**
     * Drops only the video reference; badges and text stay as they were set.
     */
    public void clear() {
        mVideo = null;
    }

    private void updateCornerAspectRatio() {
        if (mTopLeftCornerBitmap != null) {
            float imageWidth = (float) mTopLeftCornerBitmap.getWidth();
            float imageHeight = (float) mTopLeftCornerBitmap.getHeight();

            if (cornerAspectRatio < 0) {
                cornerAspectRatio = imageWidth / imageHeight;
            }
        }
    }

    public void setTopLeftCornerImage(int drawableId) {
        mTopLeftCornerBitmap = BitmapFactory
                .decodeResource(mContext.getResources(), drawableId);
        // The rect already cached by onDraw is not reset, so a new bitmap of another size is drawn
        // into the earlier rect.
        updateCornerAspectRatio();
    }

    public void setTopRightCornerImage(int drawableId) {
        mTopRightCornerBitmap = BitmapFactory.decodeResource(mContext.getResources(), drawableId);
    }

    public void setTopLeftCornerImage(Bitmap bitmap) {
        mTopLeftCornerBitmap = bitmap;
        updateCornerAspectRatio();
    }

    public void setTopRightCornerImage(Bitmap bitmap) {
        mTopRightCornerBitmap = bitmap;
    }

    public void setCornerImagePadding(Rect padding) {
        mCornerPadding.set(padding);
    }

    /**
     * Only the top value is stored; it moves the top-left badge downward.
     */
    public void setCornerImageMargin(int top, int left, int right, int bottom) {
        mCornerMarginTop = top;
    }

    /**
     * Kept as the floor used by measureWidth rather than passed on to View.
     */
    @Override
    public void setMinimumWidth(int minWidth) {
        mMinWidth = minWidth;
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        mMinHeight = minHeight;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // When a delegator is set it decides the outcome; it can call requestFocusInternal to get
        // the default behaviour without coming back here.
        if (mRequestFocusDelegator != null) {
            return mRequestFocusDelegator.onRequestFocus(this, direction,
                    previouslyFocusedRect);
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Bypasses the delegator; calling requestFocus from inside the delegator would re-enter it.
     */
    boolean requestFocusInternal(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    void setRequestFocusDelegator(FocusDelegator delegator) {
        mRequestFocusDelegator = delegator;
    }

    interface FocusDelegator {
        boolean onRequestFocus(BaseEpisodeItemView itemView, int direction,
                Rect previouslyFocusedRect);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(int unit, int size) {
        textView.setTextSize(unit, size);
    }

    /**
     * Receives one of the ITEM_STATE_* codes.
     */
    abstract protected void changeItemStyle(int state);

    abstract protected void initView(Context context);

    public void setText(String str) {
        textView.setText(str);
    }

    public int getTopRightWidth() {
        return mTopRightWidth;
    }

    /**
     * Read only while the top-right rect is still empty, i.e. before its first draw.
     */
    public void setTopRightWidth(int width) {
        mTopRightWidth = width;
    }

    public int getTopRightHeight() {
        return mTopRightHeight;
    }

    public void setTopRightHeight(int height) {
        mTopRightHeight = height;
    }

}
