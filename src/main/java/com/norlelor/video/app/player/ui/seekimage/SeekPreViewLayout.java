/*
 * Shows a horizontal strip of seek-preview images, with a larger selected image kept under the
 * progress point and smaller neighbours on either side. Builder copies sizes and counts into the
 * setters and then calls initView, which creates the child views once. initProgressTimeView can
 * then lay a time label over the selected image. Each drawView call works out how many neighbours
 * fit on screen, shifts this layout through its left margin, and shows or hides children. It then
 * asks SeekImageLoader for images twice: at once, subject to a throttle, and again after a
 * debounce delay through LoadHandler. Drawables come back through callBack, which sets them on the
 * UI thread.
 */
package com.norlelor.video.app.player.ui.seekimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.ui.seekimage.loader.SeekImageLoader;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class SeekPreViewLayout extends LinearLayout implements ImageCallback {
    private static final String TAG = "Player/Ui/SeekPreViewLayout";

    /**
     * Set only in initView, so it stays null for a layout not made by Builder. callBack casts it
     * to Activity, so the context given to build must be an Activity.
     */
    private Context mContext = null;

    private int mNormalViewWidth;
    private int mSelectViewWidth;

    private int mNormalViewHeight;
    private int mSelectViewHeight;

    private int mSeekBarLeftMargin;

    private int mViewPadding;
    private String mUrl = "";

    /**
     * Only written by setCanShow and read by isCanShow. Drawing never consults it, so callers must
     * check it themselves.
     */
    private volatile boolean mCanShow = false;

    /**
     * With 11 views and index 5 selected, five neighbours sit on each side. Builder overwrites
     * every one of these defaults.
     */
    private int mSelectPos = 5;
    private int mTotalViewNum = 11;
    /**
     * Progress units per preview image, used as a divisor in drawView, so zero throws
     * ArithmeticException there.
     */
    private int mImageSpace = 10;
    /**
     * Milliseconds during which repeat drawView calls skip the immediate image load; 0 turns the
     * throttle off.
     */
    private int mLoadCacheDuration = 0;
    /**
     * Milliseconds drawView waits after its last call before LoadHandler reloads the visible
     * images.
     */
    private int mLoadImageDelay = 200;

    private TextView mProgressTimeView;

    private Drawable mNormalDefaultDrawable;
    private Drawable mSelectDefaultDrawable;

    private SeekImageLoader mImageLoader;

    private LoadHandler mLoadImageHandler;

    /**
     * Time of the last immediate load pass in changeViewStatus; 0 means no pass yet.
     */
    private long mLastLoadTime;

    public SeekPreViewLayout(Context context) {
        this(context, null);
    }

    public SeekPreViewLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The constructors create no children, loader or handler. Only initView, reached through
     * Builder.build, does, and drawView needs the handler it makes.
     */
    public SeekPreViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds every child once from the sizes already set, so the setters must run first. Later
     * changes to the count or sizes do not rebuild the children.
     */
    private void initView(Context context) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "initView");
        }
        mContext = context;
        mLoadImageHandler = new LoadHandler();

        mImageLoader = new SeekImageLoader(context);
        mImageLoader.setCallback(this);

        for (int i = 0; i < mTotalViewNum; i++) {
            View view = new ImageView(context);

            LinearLayout.LayoutParams params = null;

            // Only this slot gets the wrapper, so every other method reads the ImageView at
            // mSelectPos through getChildAt(0).
            if (i == mSelectPos) {
                // the selected image sits in a RelativeLayout so the time view can be laid over it
                view = new RelativeLayout(mContext);
                RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                ((RelativeLayout) view).addView(new ImageView(context), childParams);
                params = new LinearLayout.LayoutParams(mSelectViewWidth, mSelectViewHeight);
            } else {
                params = new LinearLayout.LayoutParams(mNormalViewWidth, mNormalViewHeight);
            }

            // Outer edges get no margin and inner edges half the padding each. With padding 12
            // that is 0/6 for the first view, 6/6 in the middle and 6/0 for the last, which totals
            // the 12 * (n - 1) that drawView uses in totalWidth.
            if (i == 0) {
                params.setMargins(0, 0, mViewPadding / 2, 0);
            } else if (i == mTotalViewNum - 1) {
                params.setMargins(mViewPadding / 2, 0, 0, 0);
            } else {
                params.setMargins(mViewPadding / 2, 0, mViewPadding / 2, 0);
            }

            addView(view, params);
        }
    }

    public void setProgressTime(String time) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "loadImages setProgressTime  time=" + time);
        }

        if (mProgressTimeView != null) {
            mProgressTimeView.setText(time);
        }

    }

    /**
     * Needs mContext and the selected RelativeLayout from initView, so it must be called after
     * build. The label is pinned bottom-centre inside the selected image.
     */
    public void initProgressTimeView() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "initProgressTimeView");
        }

        mProgressTimeView = new TextView(mContext);
        mProgressTimeView.setTextColor(mContext.getResources().getColor(android.R.color.white));
        mProgressTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension2(R.dimen.dimen_22dp));
        // This later call replaces the white colour set above.
        mProgressTimeView.setTextColor(Color.parseColor("#F8F8F8"));
        mProgressTimeView.setGravity(Gravity.CENTER);
        mProgressTimeView.setIncludeFontPadding(false);

        mProgressTimeView.setBackgroundResource(R.drawable.seek_preview_time_bg);
        mProgressTimeView.setVisibility(View.VISIBLE);

        // Casts because initView put a RelativeLayout at mSelectPos. getChildAt gives null only if
        // that index has no child.
        RelativeLayout childView = (RelativeLayout) getChildAt(mSelectPos);
        if (childView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ResourceUtils.getDimension2(R.dimen.dimen_108dp), ResourceUtils.getDimension2(R.dimen.dimen_30dp));
            params.setMargins(0, 0, 0, (int) mContext.getResources().getDimension(R.dimen.dimen_10dp));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            childView.addView(mProgressTimeView, params);
        }
    }

    public void setUrl(String url) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setUrl url=" + url);
        }
        // Loaded images use whatever mUrl holds when the load call runs, including calls already
        // queued in LoadHandler.
        if (!mUrl.equals(url)) {
            mUrl = url;
        }
    }


    public void setCanShow(boolean canShow) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setCanShow canShow=" + canShow);
        }

        mCanShow = canShow;
    }

    public boolean isCanShow() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "isCanShow mCanShow=" + mCanShow);
        }

        return mCanShow;
    }

    /**
     * progressDistance is the thumb's pixel offset along the seek bar, and progress and
     * maxProgress share units with mImageSpace. The result is the layout's position and which
     * children show, not a return value.
     */
    public void drawView(int progressDistance, int progress, int maxProgress) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "drawView progressDistance=" + progressDistance + " progress=" + progress + " maxProgress=" + maxProgress);
        }

        int viewLeftNum = 0;
        int viewRightNum = 0;

        // Index of the image under the thumb: progress 57 with mImageSpace 10 gives position 5.
        int position = progress / mImageSpace;

        // Width of the whole strip including gaps. With normal views 200 wide, the selected view
        // 240 and padding 12 over 11 views, this is 2000 + 240 + 120 = 2360. With the selected
        // view in the middle slot, half of it, 1180, is the selected view's centre.
        int totalWidth = mNormalViewWidth * (mTotalViewNum - 1)
                + mSelectViewWidth
                + mViewPadding * (mTotalViewNum - 1);

        // Horizontal step per neighbour, 212 in the example.
        int otherViewLayoutWidth = mNormalViewWidth + mViewPadding;

        // Screen x of the thumb, measured from the screen's left edge.
        int viewProgressLeftMargin = mSeekBarLeftMargin + progressDistance;

        // True when the selected view's half-width plus one gap will not fit left of the thumb;
        // with the example sizes that is any x of 132 or less.
        if (viewProgressLeftMargin <= mSelectViewWidth / 2 + mViewPadding) {
            // progress near the left edge: no images on the left of the selected one
            viewProgressLeftMargin = totalWidth / 2 - mSelectViewWidth / 2 - mViewPadding;
            // The selected view is pinned near the left edge, so its left side lands mViewPadding
            // from the screen edge: 1060 - 1048 = 12 in the example.
            viewLeftNum = 0;
            viewRightNum = mTotalViewNum - mSelectPos - 1;
        } else if (ResourceUtils.getScreenWidth() - viewProgressLeftMargin <= mSelectViewWidth / 2 + mViewPadding) {
            // progress near the right edge: no images on the right of the selected one
            viewProgressLeftMargin = totalWidth / 2 - viewProgressLeftMargin;
            // The selected view stays centred on the thumb with every left neighbour shown.
            viewLeftNum = mSelectPos;
            viewRightNum = 0;
        } else {
            // images on both sides, as many as fit on the screen
            int leftTotalWidth = viewProgressLeftMargin
                    - mSelectViewWidth / 2
                    - mViewPadding;
            // Rounds up so a partly visible neighbour still counts. x = 500 leaves 368 px, and 368
            // / 212 is 1 remainder 156, giving 2. On a 1920 px screen the right side leaves 1288
            // px, giving 6 rounded up to 7.
            viewLeftNum = leftTotalWidth / otherViewLayoutWidth;
            if (leftTotalWidth % otherViewLayoutWidth != 0) {
                viewLeftNum++;
            }
            int rightTotalWidth = ResourceUtils.getScreenWidth()
                    - viewProgressLeftMargin
                    - mSelectViewWidth / 2
                    - mViewPadding;
            viewRightNum = rightTotalWidth / otherViewLayoutWidth;
            if (rightTotalWidth % otherViewLayoutWidth != 0) {
                viewRightNum++;
            }

            // Offset that puts the selected view's centre on the thumb: 1180 - 500 = 680, applied
            // below as leftMargin -680.
            viewProgressLeftMargin = totalWidth / 2 - viewProgressLeftMargin;
        }

        // check runtime of viewpos num
        if (position < viewLeftNum) {
            // No images exist before index 0, so near the start only position neighbours show;
            // position 1 allows at most one.
            viewLeftNum = position;
        }

        // Caps the right side at the last image: maxProgress 100 with mImageSpace 10 leaves 10 -
        // position images after this one.
        if (maxProgress / mImageSpace - position < viewRightNum) {
            viewRightNum = maxProgress / mImageSpace - position;
        }

        // The cast requires this layout's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) SeekPreViewLayout.this.getLayoutParams();

        // A negative margin slides the strip left, past the screen edge if needed.
        layoutParams.leftMargin = -viewProgressLeftMargin;

        setLayoutParams(layoutParams);

        // load image logic
        changeViewStatus(viewLeftNum, viewRightNum, position);

        loadImageDelay(viewLeftNum, viewRightNum, position);
    }

    /**
     * Shows the children inside [mSelectPos - viewLeftNum, mSelectPos + viewRightNum] and hides
     * the rest. Outside the throttle window it also starts an immediate load with status 1.
     */
    private void changeViewStatus(int viewLeftNum, int viewRightNum, int position) {

        long time = System.currentTimeMillis();

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "changeViewStatus leftViewNum=" + viewLeftNum + "rightViewNum" + viewRightNum + " mLoadCacheDuration=" + mLoadCacheDuration + " position=" + position);
        }

        boolean loadImageCache = true;

        // Loads when no pass has run yet, when the throttle is 0, or when the window has expired.
        // With 100 ms, a call 40 ms after the last pass only toggles visibility, and the delayed
        // load later fills the images in.
        if ((mLastLoadTime == 0 || mLoadCacheDuration == 0) || (time - mLastLoadTime > mLoadCacheDuration)) {
            loadImageCache = true;
            mLastLoadTime = time;
        } else {
            loadImageCache = false;
        }

        // Walks indices 0 to 12. getChildAt returns null past the last child, so with 11 children
        // indices 11 and 12 do nothing.
        for (int i = 0; i < 13; i++) {
            if (i == mSelectPos) {
                showView(mSelectPos, position, loadImageCache);
            } else if (i < mSelectPos - viewLeftNum || i > mSelectPos + viewRightNum) {
                hideView(i);
            } else {
                // Image index for a neighbour. With position 7 and mSelectPos 5, child 3 shows
                // image 5.
                showView(i, position - (mSelectPos - i), loadImageCache);
            }
        }
    }

    /**
     * Debounces: each call cancels any pending message and posts a new one, so a run of drawView
     * calls leads to one reload, mLoadImageDelay ms after the last call.
     */
    private synchronized void loadImageDelay(int viewLeftNum, int viewRightNum, int position) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "loadImageDelay leftViewNum=" + viewLeftNum + "rightViewNum" + viewRightNum + " mSelectPos=" + mSelectPos + " position=" + position);
        }

        // viewLeftNum can exceed mSelectPos in the both-sides case, so the start is floored at 0.
        // The end is not capped, but the handler stops at the first missing child.
        int viewStartPos = Math.max(0, mSelectPos - viewLeftNum);
        int viewEndPos = mSelectPos + viewRightNum;

        // Message.obtain leaves what at 0, which is the only case LoadHandler handles. The bundle
        // keys must match those read there.
        Message message = Message.obtain();

        Bundle bundle = new Bundle();
        bundle.putInt("viewStartPos", viewStartPos);
        bundle.putInt("selecctpos", position);
        bundle.putInt("viewEndPos", viewEndPos);
        message.setData(bundle);
        // Clears every pending message on this handler, so only the newest range is loaded.
        mLoadImageHandler.removeCallbacksAndMessages(null);
        mLoadImageHandler.sendMessageDelayed(message, mLoadImageDelay);
    }

    private void hideView(int selectPos) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "hideView viewPos=" + selectPos);
        }

        View view = getChildAt(selectPos);

        if (view != null) {
            // INVISIBLE rather than GONE keeps the view's space, so the totalWidth arithmetic in
            // drawView still holds.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts a load only when the throttle allows, but always makes the view visible.
     */
    private void showView(int viewPos, int drawablePos, boolean loadImageCache) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "showView viewPos=" + viewPos + " drawablePos=" + drawablePos + " isLoadCache=" + loadImageCache);
        }
        View view = getChildAt(viewPos);
        if (view != null) {

            if (loadImageCache) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "showView loadImage=" + viewPos + " drawablePos=" + drawablePos);
                }

                ImageView imageView = null;
                if (viewPos == mSelectPos) {
                    imageView = (ImageView) ((RelativeLayout) view).getChildAt(0);
                } else {
                    imageView = (ImageView) view;
                }

                if (imageView != null && mImageLoader != null) {
                    if (viewPos == mSelectPos) {
                        mImageLoader.loadBitmap(mUrl, imageView, drawablePos, 1, mSelectDefaultDrawable);
                    } else {
                        mImageLoader.loadBitmap(mUrl, imageView, drawablePos, 1, mNormalDefaultDrawable);
                    }
                }
            }

            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and can read the children
     * directly.
     */
    private class LoadHandler extends Handler {
        public LoadHandler() {
            super(Looper.getMainLooper());
        }

        // loads the images of the visible views, stopping at the first hidden one
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LogUtils.d(TAG, "handleMessage loadImageHandler = 0");
                    Bundle bundle = msg.getData();

                    int viewStartPos = bundle.getInt("viewStartPos");
                    int position = bundle.getInt("selecctpos");
                    int viewEndPos = bundle.getInt("viewEndPos");

                    // Stops at the first null or non-visible child. That ends the loop past the
                    // last child, or at a child left hidden by a later drawView call.
                    for (int i = viewStartPos; i <= viewEndPos; i++) {
                        View view = getChildAt(i);
                        if (view != null && view.getVisibility() == View.VISIBLE) {
                            ImageView imageView = null;
                            if (i == mSelectPos) {
                                imageView = (ImageView) ((RelativeLayout) view).getChildAt(0);
                            } else {
                                imageView = (ImageView) view;
                            }
                            if (imageView != null && mImageLoader != null) {
                                if (i == mSelectPos) {
                                    // Same index arithmetic as in changeViewStatus, but with
                                    // status 0 instead of 1.
                                    mImageLoader.loadBitmap(mUrl, imageView, position - (mSelectPos - i), 0, mSelectDefaultDrawable);

                                } else {
                                    mImageLoader.loadBitmap(mUrl, imageView, position - (mSelectPos - i), 0, mNormalDefaultDrawable);

                                }
                            }

                        } else {
                            break;
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called by SeekImageLoader, possibly off the UI thread, so the view update is posted through
     * the Activity. A null drawable falls back to the default the request carried.
     */
    @Override
    public void callBack(final int position, final Drawable drawable, final ImageView imageView, int loadStatus, long time, final Drawable defaultDrawable) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "callBack position=" + position + " drawable=" + drawable + " imageView=" + imageView + " loadStatus=" + loadStatus + "  startTime" + time);
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (imageView != null) {
                    if (drawable != null) {
                        imageView.setBackgroundDrawable(drawable);
                    } else {
                        // The drawable goes on the background, not the image source. Views that
                        // are never loaded keep showing nothing.
                        imageView.setBackgroundDrawable(defaultDrawable);
                    }
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "callBack imageView== null  position=" + position);
                    }
                }
            }
        });
    }

    public void setNormalViewWidth(int normalViewWidth) {
        mNormalViewWidth = normalViewWidth;
    }

    public void setNormalViewHeight(int normalViewHeight) {
        mNormalViewHeight = normalViewHeight;
    }

    public void setSelectViewHeight(int selectViewHeight) {
        mSelectViewHeight = selectViewHeight;
    }

    public void setSelectViewWidth(int selectViewWidth) {
        mSelectViewWidth = selectViewWidth;
    }

    public void setSeekBarLeftMargin(int seekBarLeftMargin) {
        mSeekBarLeftMargin = seekBarLeftMargin;
    }

    public void setViewPadding(int viewPadding) {
        mViewPadding = viewPadding;
    }

    public void setSelectPos(int selectPos) {
        mSelectPos = selectPos;
    }

    public void setTotalViewNum(int totalViewNum) {
        mTotalViewNum = totalViewNum;
    }

    public void setImageSpace(int imageSpace) {
        mImageSpace = imageSpace;
    }

    public void setLoadCacheDuration(int loadCacheDuration) {
        mLoadCacheDuration = loadCacheDuration;
    }

    public void setLoadImageDelay(int loadImageDelay) {
        mLoadImageDelay = loadImageDelay;
    }

    public void setNormalDefalutDrawable(Drawable Drawables) {
        mNormalDefaultDrawable = Drawables;
    }

    public void setSelectDefalutDrawable(Drawable Drawables) {
        mSelectDefaultDrawable = Drawables;
    }

    /**
     * Collects settings for build. Widths, heights, margins, padding and drawables left at 0 or
     * null are replaced by dimension and drawable resources there.
     */
    public static class Builder {

        private int mNormalViewWidth;
        private int mSelectViewWidth;

        private int mNormalViewHeight;
        private int mSelectViewHeight;
        private int mSeekBarLeftMargin;
        private int mViewPadding;

        private int mSelectPos = 5;
        private int mTotalViewNum = 11;
        private int mImageSpace = 10;

        private Drawable mNormalDrawable;
        private Drawable mSelectDrawable;

        /**
         * Unlike the layout's own default of 0, layouts from Builder throttle immediate loads to
         * once per 100 ms unless this is changed.
         */
        private int mLoadCacheDuration = 100;
        private int mLoadImageDelay = 200;

        public Builder normalViewWidth(int normalViewWidth) {
            mNormalViewWidth = normalViewWidth;
            return this;
        }

        public Builder normalViewHeight(int normalViewHeight) {
            mNormalViewHeight = normalViewHeight;
            return this;
        }

        public Builder selectViewHeight(int selectViewHeight) {
            mSelectViewHeight = selectViewHeight;
            return this;
        }

        public Builder selectViewWidth(int selectViewWidth) {
            mSelectViewWidth = selectViewWidth;
            return this;
        }

        public Builder seekBarLeftMargin(int seekBarLeftMargin) {
            mSeekBarLeftMargin = seekBarLeftMargin;
            return this;
        }

        public Builder viewPadding(int viewPadding) {
            mViewPadding = viewPadding;
            return this;
        }

        public Builder selectPos(int selectPos) {
            mSelectPos = selectPos;
            return this;
        }

        public Builder totalViewNum(int totalViewNum) {
            mTotalViewNum = totalViewNum;
            return this;
        }

        public Builder imageSpace(int imageSpace) {
            mImageSpace = imageSpace;
            return this;
        }

        public Builder loadCacheDuration(int loadCacheDuration) {
            mLoadCacheDuration = loadCacheDuration;
            return this;
        }

        public Builder loadImageDelay(int loadImageDelay) {
            mLoadImageDelay = loadImageDelay;
            return this;
        }

        public Builder normalDrawable(Drawable normalDrawable) {
            mNormalDrawable = normalDrawable;
            return this;
        }

        public Builder selectDrawable(Drawable selectDrawable) {
            mSelectDrawable = selectDrawable;
            return this;
        }

        public SeekPreViewLayout build(Context context) {
            SeekPreViewLayout layout = new SeekPreViewLayout(context);

            // Zero counts as unset, so an explicit 0 width cannot be requested and becomes the
            // resource size.
            if (mNormalViewWidth != 0) {
                layout.setNormalViewWidth(mNormalViewWidth);
            } else {
                layout.setNormalViewWidth(ResourceUtils.getDimension2(R.dimen.dimen_201dp));
            }

            if (mNormalViewHeight != 0) {
                layout.setNormalViewHeight(mNormalViewHeight);
            } else {
                layout.setNormalViewHeight(ResourceUtils.getDimension2(R.dimen.dimen_112dp));
            }

            if (mSelectViewHeight != 0) {
                layout.setSelectViewHeight(mSelectViewHeight);
            } else {
                layout.setSelectViewHeight(ResourceUtils.getDimension2(R.dimen.dimen_135dp));
            }

            if (mSelectViewWidth != 0) {
                layout.setSelectViewWidth(mSelectViewWidth);
            } else {
                layout.setSelectViewWidth(ResourceUtils.getDimension2(R.dimen.dimen_241dp));
            }

            if (mSeekBarLeftMargin != 0) {
                layout.setSeekBarLeftMargin(mSeekBarLeftMargin);
            } else {
                layout.setSeekBarLeftMargin(ResourceUtils.getDimension2(R.dimen.dimen_65dp));
            }

            if (mViewPadding != 0) {
                layout.setViewPadding(mViewPadding);
            } else {
                layout.setViewPadding(ResourceUtils.getDimension2(R.dimen.dimen_12dp));
            }

            if (mNormalDrawable != null) {
                layout.setNormalDefalutDrawable(mNormalDrawable);
            } else {
                layout.setNormalDefalutDrawable(ResourceUtils.getDrawable2(R.drawable.bg_image));
            }

            if (mSelectDrawable != null) {
                layout.setSelectDefalutDrawable(mSelectDrawable);
            } else {
                layout.setSelectDefalutDrawable(ResourceUtils.getDrawable2(R.drawable.bg_image));
            }

            // These values pass through unchecked, so a zero image space or a selected index
            // outside the view count reaches drawView unchanged.
            layout.setSelectPos(mSelectPos);
            layout.setImageSpace(mImageSpace);
            layout.setTotalViewNum(mTotalViewNum);
            layout.setLoadCacheDuration(mLoadCacheDuration);
            layout.setLoadImageDelay(mLoadImageDelay);
            // Runs last because it reads the sizes, count and selected index just set.
            layout.initView(context);
            return layout;
        }
    }
}
