/*
 * Renders a focusable home-page item that holds a video container, a cover image, a title bar and
 * a play icon, and drives a SmallWindowPresenter through bind, show, hide and unbind callbacks.
 * The presenter pushes content and visibility back through the contract methods, while the view
 * tracks lifecycle state in a FlagHolder. That state lets a presenter that asks to keep its
 * binding survive an unbind/bind pair without being rebound. A string tag on the cover records
 * whether an album bitmap or a default/no cover is set. Layout, drawing-rect and focus overrides
 * move the title below the view's own bounds when the presenter's title style is 1.
 */
package com.norlelor.video.app.epg.home.component.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.component.item.SmallWindowContract.SmallWindowContractView;
import com.norlelor.video.app.epg.home.component.item.SmallWindowContract.SmallWindowPresenter;
import com.norlelor.video.app.epg.home.resource.HomeResourceConfig;
import com.norlelor.video.lib.share.common.widget.ViewTagKeys;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.uikit2.model.FlagHolder;
import com.norlelor.video.lib.share.uikit2.view.ItemLifecycle;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;

public class SmallWindowView extends RelativeLayout implements SmallWindowContractView, ItemLifecycle<SmallWindowPresenter> {
    private FrameLayout videoContainer;
    private ImageView coverView;
    private TextView titleView;
    private FrameLayout titleContainer;
    private ImageView playIconView;
    private SmallWindowPresenter presenter;
    /**
     * Last direction passed to focusSearch; it persists until the next search and is read by
     * getFocusedRect.
     */
    private int focusDirection;
    /**
     * Reused by getDrawingRect so that method allocates nothing per call.
     */
    private final Rect tempRect = new Rect();
    /**
     * Recomputed only on a full bind; true when the presenter's title style equals 1, switching
     * onLayout and getDrawingRect to the below-bounds title placement.
     */
    private boolean isTitleBelowCover = false;
    private final String logTag = LogRecorder.buildTag(this, "SmallWindowView");
    /**
     * Bit 2 is set while bound, 4 while the last onShow found the presenter fully shown, 8 after a
     * skipped bind, and 16 after a skipped unbind.
     */
    private final FlagHolder stateFlags = new FlagHolder();

    public SmallWindowView(@NonNull Context context) {
        this(context, null);
    }

    public SmallWindowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallWindowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.small_window_layout, this);
        videoContainer = (FrameLayout) findViewById(R.id.fl_small_window_video);
        coverView = (ImageView) findViewById(R.id.iv_cover_view);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleContainer = (FrameLayout) findViewById(R.id.fl_title);
        playIconView = (ImageView) findViewById(R.id.play_icon);
        setFocusable(true);
        // Children never take focus, so focus changes and the focusSearch and getFocusedRect
        // overrides all act on this container.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setClickable(true);
        // With clipping off, a title laid out past the view's own height in onLayout can still be
        // drawn.
        setClipChildren(false);
        setClipToPadding(false);
    }

    public void setOnFocusListener(View.OnFocusChangeListener onFocusListener) {
        setOnFocusChangeListener(onFocusListener);
    }

    @Override
    public FrameLayout getVideoShowInView() {
        return videoContainer;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void showTitleAndPlayIcon() {
        playIconView.setVisibility(VISIBLE);
        titleContainer.setVisibility(VISIBLE);
    }

    @Override
    public void hideTitleAndPlayIcon() {
        playIconView.setVisibility(INVISIBLE);
        titleContainer.setVisibility(INVISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    @Override
    public void setTitleBackground(Drawable background) {
        setViewBackground(titleContainer, background);
    }

    private void setViewBackground(View view, Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    @Override
    public void setPlayIcon(Drawable playIcon) {
        playIconView.setImageDrawable(playIcon);
    }

    public void fadeIn() {
        FocusAnimUtils.fadeIn(coverView, 0.2F);
    }

    public void fadeOut() {
        FocusAnimUtils.fadeOut(coverView, 1.0F);
    }

    @Override
    public void setCoverBitmap(Bitmap bitmap) {
        // The tag is how isAlbumShowing and isDefaultOrNoneShowing tell cover kinds apart; a cover
        // that was never tagged makes both return false.
        coverView.setTag("album_cover");
        coverView.setImageBitmap(bitmap);
    }

    public boolean isCoverShowing() {
        return coverView.getVisibility() == VISIBLE;
    }

    @Override
    public void showCover() {
        coverView.setVisibility(VISIBLE);
    }

    @Override
    public void hideCover(boolean withAnim) {
        // The cover is retagged as default-or-none, so isDefaultOrNoneShowing returns true after
        // hideCover; any requested fade-out starts after visibility is already GONE.
        coverView.setVisibility(GONE);
        coverView.setTag("default_or_none_cover");
        if (withAnim) {
            fadeOut();
        }
    }

    @Override
    public void setSingleDefaultCover() {
        coverView.setImageDrawable(getResources().getDrawable(R.drawable.share_default_image));
        coverView.setTag("default_or_none_cover");
    }

    @Override
    public void setTextChainDefaultCover() {
        coverView.setImageDrawable(getResources().getDrawable(R.drawable.small_window_default_bg));
        coverView.setTag("default_or_none_cover");
    }

    @Override
    public boolean isDefaultOrNoneShowing() {
        return "default_or_none_cover".equals(coverView.getTag());
    }

    public boolean isAlbumShowing() {
        return "album_cover".equals(coverView.getTag());
    }

    public void hideVideo() {
    }

    @Override
    public void hideAndRemoveVideo() {
        // Detaches whatever views the presenter placed in the video container.
        if (videoContainer.getChildCount() > 0) {
            videoContainer.removeAllViews();
        }
    }

    @Override
    public void showVideo() {
    }

    @Override
    public boolean isInFocused() {
        return isFocused();
    }

    @Override
    public void onBind(SmallWindowPresenter data) {
        Log.i(logTag, "onBind: " + data);
        // The presenter is deactivated before the rebind decision, so even a skipped bind leaves
        // it inactive.
        if (data != null) {
            data.setActive(false);
        }
        // The bind is skipped only when the same presenter returns while still bound (2) and its
        // last unbind was skipped (16). For example, after onUnbind skips because
        // shouldKeepBinding is true, onBind with that presenter only sets 8 and clears 16. A new
        // presenter, a null one, or an unbound view gets a full bind.
        if (presenter != data || !stateFlags.hasFlags(16) || !stateFlags.hasFlags(2)) {
            presenter = data;
            if (presenter != null) {
                presenter.setView(this);
                presenter.onBind();
                setTag(ViewTagKeys.TAG_ITEM_DATA, presenter.getItemData());
                setTag(ViewTagKeys.TAG_CARD_DATA, presenter.getCardData());
                // When scaling is disabled, these tags pin the item's scale to 1.0.
                if (!HomeResourceConfig.isScaleEnabled()) {
                    setTag(ViewTagKeys.TAG_SCALE_DISABLED, true);
                    setTag(ViewTagKeys.TAG_SCALE_VALUE, 1.0F);
                }

                // Called after the data tags are set.
                presenter.onBindFinished();
            }

            // A full bind marks the view bound and clears both skip markers.
            stateFlags.addFlags(2);
            stateFlags.clearFlags(8);
            stateFlags.clearFlags(16);
            isTitleBelowCover = presenter != null && 1 == presenter.getTitleStyle();
        }
        else {
            LogRecorder.log(logTag, "Skip step onBind.");

            // Flag 8 records the skipped bind; the next onShow clears it in both branches.
            stateFlags.addFlags(8);
            stateFlags.clearFlags(16);
        }
    }

    @Override
    public void onUnbind(SmallWindowPresenter data) {
        Log.i(logTag, "onUnbind: " + data);
        // Unbinding is skipped when the presenter wants to keep its binding and the view is still
        // bound; the presenter is only deactivated, and flag 16 lets the next onBind of the same
        // presenter skip too.
        if ((null != presenter && presenter.shouldKeepBinding()) && stateFlags.hasFlags(2)) {
            LogRecorder.log(logTag, "Skip step onUnbind.");
            presenter.setActive(false);
            stateFlags.addFlags(16);
        }
        else {
            if (presenter != null) {
                // The presenter is released before its own onUnbind; all flags are then cleared,
                // so the next onBind always does a full bind.
                presenter.release(true, false, true);
                presenter.onUnbind();
            }

            stateFlags.clearFlags(4);
            stateFlags.clearFlags(2);
            stateFlags.clearFlags(8);
            stateFlags.clearFlags(16);
        }
    }

    @Override
    public void onShow(SmallWindowPresenter data) {
        Log.i(logTag, "onShow: " + data);
        // A missing presenter counts as not fully shown.
        boolean isShowFully = null != presenter && presenter.isShowFully();
        Log.i(logTag, "isShowFully " + isShowFully);
        // A repeat onShow while flag 4 is set and the presenter is still fully shown does not
        // reach the presenter; otherwise presenter.onShow(false) runs and flag 4 follows the
        // current value, so a partial show calls the presenter again every time.
        if (stateFlags.hasFlags(4) && isShowFully) {
            LogRecorder.log(logTag, "Skip step onShow.");
            stateFlags.clearFlags(8);
        }
        else {
            if (null != presenter) {
                presenter.onShow(false);
            }
            if (isShowFully) {
                stateFlags.addFlags(4);
            }
            else {
                stateFlags.clearFlags(4);
            }

            stateFlags.clearFlags(8);
        }
    }

    @Override
    public void onHide(SmallWindowPresenter data) {
        Log.i(logTag, "onHide: " + data);
        // Every hide deactivates the presenter and clears flag 4, so the next onShow always
        // reaches presenter.onShow.
        if (presenter != null) {
            presenter.setActive(false);
        }

        if (presenter != null) {
            presenter.onHide();
        }

        stateFlags.clearFlags(4);
    }

    @Override
    public void getFocusedRect(Rect r) {
        super.getFocusedRect(r);
        // When searching downward, narrow the focused rect to its left edge.
        if (focusDirection == FOCUS_DOWN) {
            // The rect shrinks to one pixel wide, e.g. left 0 and right 300 become 0 and 1, so a
            // downward search measures candidates from the left edge only.
            r.set(r.left, r.top, r.left + 1, r.bottom);
        }
    }

    @Override
    public View focusSearch(int direction) {
        // The direction is stored before calling super, because focus search reads this view's
        // focused rect during that call.
        focusDirection = direction;
        return super.focusSearch(direction);
    }

    @Override
    public void getDrawingRect(Rect outRect) {
        super.getDrawingRect(outRect);
        // The bottom grows to cover a title laid out outside the bounds. For example, height 200,
        // top margin 10 and title height 40 give a bottom of 250.
        if (isTitleBelowCover && titleContainer.getVisibility() != GONE) {
            tempRect.setEmpty();
            titleContainer.getDrawingRect(tempRect);
            offsetDescendantRectToMyCoords(titleContainer, tempRect);
            outRect.bottom = Math.max(outRect.bottom, tempRect.bottom);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!isTitleBelowCover) {
            // The pivot sits at the centre, so scaling grows evenly about the view.
            setPivotY(getHeight() / 2);
            setPivotX(getWidth() / 2);
        }
        else {
            // The title is placed below the view's own bounds.
            if (titleContainer.getVisibility() != GONE) {
                LayoutParams params = (LayoutParams) titleContainer.getLayoutParams();
                // The title starts topMargin below the view's height; with height 200, margin 10
                // and measured height 40 it spans 210 to 250.
                titleContainer.layout(titleContainer.getLeft(), getHeight() + params.topMargin,
                        titleContainer.getRight(),
                        getHeight() + params.topMargin + titleContainer.getMeasuredHeight());
                setPivotX(getWidth() / 2);
                // The pivot is the centre of cover plus title, (200 + 10 + 40) / 2 = 125 in that
                // example, using integer division.
                setPivotY((getHeight() + params.topMargin + titleContainer.getMeasuredHeight()) / 2);
            }
            if (playIconView.getVisibility() != GONE) {
                LayoutParams params = (LayoutParams) playIconView.getLayoutParams();
                // The play icon is pinned bottomMargin above the bottom edge; height 200, margin 8
                // and icon height 30 place it from 162 to 192.
                playIconView.layout(playIconView.getLeft(),
                        getHeight() - params.bottomMargin - playIconView.getMeasuredHeight(),
                        playIconView.getRight(),
                        getHeight() - params.bottomMargin);
            }
        }
    }
}
