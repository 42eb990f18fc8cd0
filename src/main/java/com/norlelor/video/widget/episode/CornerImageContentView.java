/*
 * Self-contained horizontal item: a LinearLayout that builds its own playing icon and centered
 * TextView in the constructor, icon first, and draws one corner badge over its content area.
 * Measurement and badge placement take the parent's spec with the stored minimums as a floor,
 * derive a content rectangle inset by the corner padding, and draw the top-left bitmap when set,
 * otherwise the top-right one. The playing icon starts hidden; setPlayingIcon supplies its
 * drawables, then showPlayingIcon and hidePlayingIcon toggle it by focus. Focus requests can be
 * handed to a FocusDelegator.
 */
package com.norlelor.video.widget.episode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.widget.util.LogUtils;

public class CornerImageContentView extends LinearLayout {
    /**
     * Static: the first top-left bitmap set on any instance fixes this ratio for all instances;
     * later ones leave it unchanged.
     */
    private static float cornerAspectRatio = -1.0f;

    private final TextView textView;

    private final ImageView playingIconView;

    /**
     * Icons used by showPlayingIcon: the focused one when the item has focus, the unfocused one
     * otherwise.
     */
    private Drawable unfocusedPlayingIcon;

    private Drawable focusedPlayingIcon;

    private final String tag;
    private float screenHeight;

    /**
     * Badge rectangles are computed in onDraw only while empty and reused afterwards.
     */
    private Rect topLeftRect = new Rect();

    private Rect topRightRect = new Rect();

    private Rect contentRect = new Rect();

    /**
     * Inset applied to the measured size to derive contentRect.
     */
    private Rect cornerPadding = new Rect();

    private Bitmap topLeftBitmap;

    private Bitmap topRightBitmap;

    private int cornerMarginTop;

    private EpisodeVideoInfo video;

    private int minWidth;

    private int minHeight;



    private FocusDelegator requestFocusDelegator;

    private Context context;

    /**
     * Explicit top-right badge size; both at 0 selects the default square.
     */
    private int topRightWidth = 0;
    private int topRightHeight = 0;
    /**
     * Badge height cap of 2.23% of screen height, e.g. about 24.084 px on a 1080 px tall screen.
     */
    private double maxCornerHeight;
    private float screenWidth;

    public CornerImageContentView(Context context) {
        this(context, null);
    }

    public CornerImageContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        tag = "CornerImageTextView@" + Integer.toHexString(hashCode());

        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        maxCornerHeight = screenHeight * 0.0223f;

        setOrientation(HORIZONTAL);
        // A layout skips onDraw unless told otherwise, and the badges are drawn there.
        setWillNotDraw(false);

        // The text sits to the right of the icon because the icon is added first in a horizontal
        // layout.
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        playingIconView = new ImageView(context);
        LayoutParams playingIconLayouParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        playingIconLayouParams.gravity = Gravity.CENTER;
        playingIconView.setLayoutParams(playingIconLayouParams);
        playingIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Hidden and taking no space until showPlayingIcon is called.
        playingIconView.setVisibility(View.GONE);

        addView(playingIconView);
        addView(textView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured by the super pass; the view's own size is then overridden.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Inset by the padding's left on both sides and its top on both top and bottom; badges
        // anchor to the right and top edges.
        contentRect.set(cornerPadding.left, cornerPadding.top,
                measuredWidth - cornerPadding.left,
                measuredHeight - cornerPadding.top);

    }

    /**
     * EXACTLY uses the spec size; AT_MOST takes the larger of minimum and limit, e.g. min 120 and
     * limit 200 give 200; UNSPECIFIED yields the minimum.
     */
    private int measureWidth(int measureSpec) {
        int result = minWidth;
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
        int result = minHeight;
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
        // Badges are painted in onDraw, and children are drawn after onDraw in the View draw pass,
        // so the icon and text appear on top of a badge.
        if (topLeftBitmap != null) {
            if (topLeftRect.isEmpty()) {
                int contentViewHeight = contentRect.height();
                int bitmapWidth;
                int bitmapHeight;
                // Scaled to the cap with truncation: a 40x30 bitmap with a 24.084 cap becomes
                // (int)32.112=32 by (int)24.084=24.
                if (topLeftBitmap.getHeight() >= maxCornerHeight) {
                    bitmapHeight = (int) (maxCornerHeight);
                    bitmapWidth = (int) (topLeftBitmap.getWidth() * (maxCornerHeight / topLeftBitmap.getHeight()));
                } else {
                    bitmapWidth = topLeftBitmap.getWidth();
                    bitmapHeight = topLeftBitmap.getHeight();
                }
                // Placed against the right edge of the content area, shifted down by
                // cornerMarginTop.
                topLeftRect.set(contentRect.right - bitmapWidth, contentRect.top + cornerMarginTop,
                        contentRect.right, contentRect.top + cornerMarginTop + bitmapHeight);

                LogUtils.log(tag, "onDraw mMaxHeight=" + maxCornerHeight + ", width="+ bitmapWidth+ ", height=" + bitmapHeight);
            }
            // A null source rect scales the whole bitmap into the destination.
            canvas.drawBitmap(topLeftBitmap, null, topLeftRect, null);
        } else if (topRightBitmap != null) {
            if (topRightRect.isEmpty()) {
                // Default is a square of 75% of the content height, e.g. content height 90 gives
                // (int)67.5=67 px per side.
                if ((topRightWidth == 0) && (topRightHeight == 0)) {
                    int contentHeight = contentRect.height();
                    topRightRect.set(
                            contentRect.right - (int) (contentHeight * 0.75),
                            contentRect.top,
                            contentRect.right,
                            contentRect.top + (int) (contentHeight * 0.75));
                } else {
                    topRightRect.set(contentRect.right - topRightWidth, contentRect.top,
                            contentRect.right, contentRect.top + topRightHeight);
                }
            }
            canvas.drawBitmap(topRightBitmap, null, topRightRect, null);
        }
        super.onDraw(canvas);
    }

    public void setVideo(EpisodeVideoInfo video) {
        this.video = video;
    }

    public EpisodeVideoInfo getVideo() {
        return video;
    }

    /**
     * Drops only the video reference; badges and text are left as they are.
     */
    public void clear() {
        video = null;
    }

    private void updateCornerAspectRatio() {
        if (topLeftBitmap != null) {
            float imageWidth = (float) topLeftBitmap.getWidth();
            float imageHeight = (float) topLeftBitmap.getHeight();

            if (cornerAspectRatio < 0) {
                cornerAspectRatio = imageWidth / imageHeight;
            }
        }
    }

    public void setTopLeftCornerImage(int drawableId) {
        topLeftBitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        // A rect already cached by onDraw is kept, so a new bitmap of another size is drawn into
        // the earlier rect.
        updateCornerAspectRatio();
    }

    public void setTopRightCornerImage(int drawableId) {
        topRightBitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
    }

    public void setTopLeftCornerImage(Bitmap bitmap) {
        topLeftBitmap = bitmap;
        updateCornerAspectRatio();
    }

    public void setTopRightCornerImage(Bitmap bitmap) {
        topRightBitmap = bitmap;
    }

    public void setCornerImagePadding(Rect padding) {
        cornerPadding.set(padding);
    }

    public void setCornerImageMargin(int top, int left, int right, int bottom) {
        // Only top is stored; it moves the top-left badge down.
        cornerMarginTop = top;
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        // Kept as the floor used by measureWidth rather than passed on to View.
        this.minWidth = minWidth;
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // When set, the delegator's answer is returned and the default focus handling is not run.
        if (requestFocusDelegator != null)
        {
            return requestFocusDelegator.onRequestFocus(this, direction,
                    previouslyFocusedRect);
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }
    
    void setRequestFocusDelegator(FocusDelegator delegator)
    {
        requestFocusDelegator = delegator;
    }

    interface FocusDelegator {
        boolean onRequestFocus(CornerImageContentView itemView, int direction,
                Rect previouslyFocusedRect);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(int unit, int size) {
        textView.setTextSize(unit, size);
    }

    public void setText(String str) {
        textView.setText(str);
    }

    public void setPlayingIcon(Drawable unfocused, Drawable focused) {
        // showPlayingIcon does nothing until the unfocused drawable is set.
        this.unfocusedPlayingIcon = unfocused;
        this.focusedPlayingIcon = focused;
    }

    public void showPlayingIcon(boolean hasFocus) {

        // Guarded on the unfocused icon only; with focus and a null focused icon the view becomes
        // visible with no image.
        if ((playingIconView != null) && (unfocusedPlayingIcon != null)) {
            if(hasFocus){
                playingIconView.setImageDrawable(focusedPlayingIcon);
            } else {
                playingIconView.setImageDrawable(unfocusedPlayingIcon);
            }
            playingIconView.setVisibility(View.VISIBLE);
        }
    }

    public void hidePlayingIcon() {
        // Leaves the last drawable in place and only collapses the view.
        playingIconView.setVisibility(View.GONE);
    }

    public int getTopRightWidth() {
        return topRightWidth;
    }

    public void setTopRightWidth(int width) {
        // Read only while the top-right rect is still empty, i.e. before its first draw.
        topRightWidth = width;
    }

    public int getTopRightHeight() {
        return topRightHeight;
    }

    public void setTopRightHeight(int height) {
        topRightHeight = height;
    }

}
