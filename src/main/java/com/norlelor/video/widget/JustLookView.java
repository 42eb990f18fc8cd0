/*
 * Lays out an optional text label followed by a row of overlapping image tiles inside a
 * FrameLayout, placing each tile by its left margin. Callers first store sizes, resource ids and
 * text through the setters, then call initView, which builds the children from those stored
 * values. The text view is created once and reused on later calls, while the image tiles are
 * rebuilt on every call. Afterwards updateImage, updateCircleImage and setCircleDrawableId change
 * the existing tiles in place.
 */
package com.norlelor.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.video.widget.util.LogUtils;
import com.norlelor.video.widget.util.StringUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class JustLookView extends FrameLayout {
    /**
     * Shared by every instance, so each text view created by any instance gets its own id.
     */
    private static final AtomicInteger idGenerator = new AtomicInteger(125125409);
    private String logTag = "player/widget/JustLookView";

    private Context context;


    int popBgId;
    int popWindowTxSize;

    private ArrayList<MyImageView> imageViews;

    private int viewId = -1;
    private int textSize;
    private TextView textView;
    private int selectIconSize;
    private int selectIconPadding;
    private int imageWidth;
    private int imageHeight;
    private int imageDivide;
    private int bgDrawableId;

    private int circleDrawableId;
    private int textColor;

    private int textImageDivider;
    private int imagePadding;
    private int imagesCount;

    private String textString;
    private boolean initialized = false;

    public JustLookView(Context context) {
        this(context, null);
    }

    public JustLookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JustLookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context=context;
    }

    public boolean isInitial(){
        return initialized;
    }

    /**
     * Size and spacing values are read only here, so setters called after this take effect on the
     * next call.
     */
    public void initView() {
        setClipChildren(false);
        setClipToPadding(false);

        initialized = true;
        int textWidth = 0;
        if (!StringUtils.isEmpty(textString)) {
            // The text view is created once and reused, so repeated calls update its text and
            // color instead of adding another label.
            if (textView == null) {

                textView = new TextView(context);
                textView.setFocusable(false);

                viewId = idGenerator.getAndIncrement();
                textView.setId(viewId);

                // The stored size is applied as raw pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setGravity(Gravity.CENTER_VERTICAL);




                FrameLayout.LayoutParams textLP = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                addView(textView, textLP);
            }

            textView.setText(textString);
            textView.setTextColor(textColor);
            textView.measure(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // The measured label width pushes every image to the right of the text.
            textWidth = textView.getMeasuredWidth();
        }

        // Each call removes the image views an earlier call added, then builds a new list of new
        // image views, so a second initView replaces the images instead of stacking them.
        if (imageViews != null) {
            for (MyImageView imageView : imageViews) {
                removeView(imageView);
            }
        }
        imageViews = new ArrayList<MyImageView>();
        imageViews.clear();

        // Looping from the last index down and inserting at index 0 keeps the list in ascending
        // order. It also adds tile 0 last, so tile 0 is drawn above the others.
        for (int i = imagesCount - 1; i >= 0; i--) {
            MyImageView imageView = new MyImageView(context);

            imageView.setClipChildren(false);
            imageView.setClipToPadding(false);
            imageView.setBackgroundResource(bgDrawableId);
            imageView.setImageResource(circleDrawableId);
            imageView.setFocusable(false);
            FrameLayout.LayoutParams imageLP = new FrameLayout.LayoutParams(
                    imageWidth, imageHeight);

            // Both branches reserve selectIconSize + selectIconPadding on the left for the icon
            // that setSelectedIcon places beside the text.
            if (StringUtils.isEmpty(textString)) {
                //left margin
                imageLP.setMargins(i * imageDivide + selectIconSize + selectIconPadding,
                        0, 0, 0);
            } else {
                int temp_imageDivide = imageDivide;
                // With more than two tiles the spacing is halved and later tiles fade. For
                // example, with 3 tiles, imageDivide 40, textWidth 100, textImageDivider 10, icon
                // 20 and padding 5, the margins are 135, 155 and 175, and the alphas are 1.0, 0.65
                // and 0.3.
                if(imagesCount>2)
                {
                  temp_imageDivide=imageDivide/2;
                    imageView.setAlpha(1.0f-i*0.35f);
                }
                imageLP.setMargins(i * temp_imageDivide +  (textImageDivider + textWidth)
                                + selectIconSize + selectIconPadding, 0, 0, 0);
            }

            imageViews.add(0, imageView);

            addView(imageView, imageLP);
        }
    }

    public void setPopBgId(int popBgId) {
        this.popBgId = popBgId;
    }

    public void setPopWindowTxSize(int popWindowTxSize) {
        this.popWindowTxSize = popWindowTxSize;
    }

    public void setImagesCount(int imagesCount) {
        this.imagesCount = imagesCount;
    }

    public int getImagesCount() {
        return imagesCount;
    }

    /**
     * Applies at once when the label exists and is also kept for the next initView.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        if (textView != null) {
            textView.setTextColor(textColor);
        }
    }

    /**
     * Walks only the direct children and recolors those that are RoundImageView instances.
     */
    public void setBorderColor(int color)
    {
        for(int i=0;i<getChildCount();i++)
        {
            if(getChildAt(i) instanceof RoundImageView)
            {
                ((RoundImageView)getChildAt(i)).setBorderColor(color);
            }
        }

        invalidate();
    }

    /**
     * The position indexes tiles left to right. A position at or past the list size is ignored.
     * The bitmap becomes the tile's background, beneath its overlay child.
     */
    public void updateImage(Bitmap bitmap, int position) {
        LogUtils.log(logTag,"updateImage position="+position);
        if (imageViews != null && imageViews.size() > position) {
            imageViews.get(position).setBackgroundDrawable(
                    new BitmapDrawable(bitmap));
            imageViews.get(position).requestLayout();
        }
    }

    /**
     * Reads imageViews without a null check, so this must follow initView.
     */
    public void updateCircleImage(int imageResId) {
        LogUtils.log(logTag,"updateCircleImage imageResId="+imageResId);
        for(int i=0;i<imageViews.size();i++)
        {
            imageViews.get(i).setImageResource(imageResId);
        }
    }
    public void setTextString(String textString) {
        this.textString = textString;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageDivide(int imageDivide) {
        this.imageDivide = imageDivide;
    }

    public void setBgDrawableId(int bgDrawableId) {
        this.bgDrawableId = bgDrawableId;
    }

    /**
     * @param selectIconSize
     * width & height
     */
    public void setSelectIconSize(int selectIconSize, int selectIconPadding) {
        this.selectIconSize = selectIconSize;
        this.selectIconPadding = selectIconPadding;
    }

    /**
     * Needs the label from an earlier initView with non-empty text and uses the icon size set
     * earlier. A resource id of 0 is skipped.
     */
    public void setSelectedIcon(int selectedIconResId) {
        if (selectedIconResId != 0) {
            Drawable selectedDrawable = context.getResources().getDrawable(selectedIconResId);
            if (selectedDrawable != null) {

                selectedDrawable.setBounds(0, 0, selectIconSize, selectIconSize);
                textView.setCompoundDrawablePadding(selectIconPadding);
                textView.setCompoundDrawables(selectedDrawable, null, null, null);
            }
        }
    }

    /**
     * Updates the tiles already built and is stored for tiles built later.
     */
    public void setCircleDrawableId(int circleDrawableId) {
        this.circleDrawableId = circleDrawableId;
        if (imageViews != null) {
            for (MyImageView imageView : imageViews) {
                imageView.setImageResource(this.circleDrawableId);
            }
        }
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextImageDivider(int divider) {
        this.textImageDivider = divider;
    }

    public void setImagePadding(int padding) {
        this.imagePadding = padding;
    }

    public void onItemSelected(boolean arg) {

    }

    /**
     * Returns the live list, so a change made through it affects the tiles this view later
     * updates.
     */
    public ArrayList<MyImageView> getImageViews() {
        return imageViews;
    }

}
