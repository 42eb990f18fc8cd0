/*
 * Builds a focusable item view in one of two layouts, depending on the flag passed to initViews.
 * With the flag set it stacks a JustLookView, a marquee name line and a time line, centred
 * horizontally and chained top to bottom. Without it, it shows one centred message. Sizes, margins
 * and colours are stored by setters and only read when initViews or setJustLookData runs, so those
 * setters must be called first. onItemSelected scrolls a long name while the item is selected.
 */
package com.norlelor.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.widget.util.StringUtils;
import com.norlelor.video.widget.view.MarqueTextView;

import java.util.concurrent.atomic.AtomicInteger;

public class JustLookContentView extends RelativeLayout {
    /**
     * Shared by every instance, so each child created by any instance gets a different id; the
     * RelativeLayout BELOW rules rely on these ids to stack the three rows.
     */
    private static final AtomicInteger idGenerator = new AtomicInteger(125125409);
    private JustLookView justLookView;
    private TextView timeView;
    private MarqueTextView starNameView;

    //有无配置只看
    private TextView noJustlookView;
    private Context context;

    private int circleResId;
    private int defaultDrawableId;
    private int imageWidth;
    private int imageHeight;
    /**
     * Like the other size fields, only stored; it reaches the JustLookView only when
     * setJustLookData runs.
     */
    private int imageDivide;
    private int textSize;
    private int textImageDivider;
    private int imagePadding;
    private int contentImageBottom;
    private int contentNameSize;
    private int contentNameBottom;
    private int contentDetailSize;
    private int contentDetailBottom;
    private int contentTextSize;
    private int textColor;
    private int subTitleColor;

    /**
     * Set only in initViews from the model; setStarName changes the shown text but not this value.
     */
    private String starName = "";
    /**
     * onItemSelected uses this as the minimum name length for marquee scrolling.
     */
    private int marqueStartNum = 10;

    public JustLookContentView(Context context) {
        this(context, null);
    }

    public JustLookContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JustLookContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // With FOCUS_BEFORE_DESCENDANTS, this container takes focus before its children; each
        // child also calls setFocusable(false), so focus stays on the item.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
    }

    // init new views
    public void initViews(boolean hasJustLook, JustLookModel model) {
        // 如果有配置只看
        if (hasJustLook) {
            // 待显示图片
            justLookView = new JustLookView(context);
            // Every branch reads the model's fields with no null check, so the model must not be
            // null.
            justLookView.setTextString(model.textString);
            justLookView.setImagesCount(model.imageCount);
            int viewID = idGenerator.getAndIncrement();
            justLookView.setFocusable(false);
            justLookView.setId(viewID);
            LayoutParams contentLayout1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            contentLayout1.addRule(CENTER_HORIZONTAL);
            // The margins read the size fields as they are now, so setContentImageBottom and the
            // other layout setters must be called before this method. Calling initViews again adds
            // a second set of children.
            contentLayout1.setMargins(0, contentImageBottom, 0, 0);
            this.addView(justLookView, contentLayout1);
            // 演员名字
            starNameView = new MarqueTextView(context);
            starNameView.setFocusable(false);
            // COMPLEX_UNIT_PX means contentNameSize is taken as raw pixels, not sp.
            starNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentNameSize);
            int starID = idGenerator.getAndIncrement();
            starNameView.setId(starID);
            starNameView.setText(model.starName);
            starNameView.setTextColor(textColor);
            LayoutParams contentLayout2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            contentLayout2.addRule(CENTER_HORIZONTAL);
            // Placed below the image row through viewID; the time row is chained below this one
            // the same way.
            contentLayout2.addRule(BELOW, viewID);
            contentLayout2.setMargins(0, contentNameBottom, 0, 0);

            starNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A limit of -1 makes the marquee repeat without end while it scrolls.
            starNameView.setMarqueeRepeatLimit(-1);
            starNameView.setSingleLine();
            starNameView.setIncludeFontPadding(false);
            // Cached so onItemSelected can check the length and restore this exact text.
            starName = model.starName;

            this.addView(starNameView, contentLayout2);
            // 时间
            timeView = new TextView(context);
            timeView.setFocusable(false);
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentDetailSize);
            int timeID = idGenerator.getAndIncrement();
            timeView.setId(timeID);
            timeView.setText(model.txTime);
            timeView.setTextColor(subTitleColor);
            timeView.setIncludeFontPadding(false);
            LayoutParams contentLayout3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            contentLayout3.addRule(CENTER_HORIZONTAL);
            contentLayout3.addRule(BELOW, starID);
            contentLayout3.setMargins(0, contentDetailBottom, 0, 0);
            this.addView(timeView, contentLayout3);
        } else {
            // 如果没有配置只看
            noJustlookView = new TextView(context);
            noJustlookView.setFocusable(false);
            noJustlookView.setText(model.noJustlook);
            noJustlookView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
            noJustlookView.setTextColor(textColor);
            LayoutParams contentLayout1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only this branch centres on both axes; noJustlookView is the only child created
            // here.
            contentLayout1.addRule(CENTER_IN_PARENT);
            this.addView(noJustlookView, contentLayout1);

        }
    }

    public void setStarName(final String name) {
        // Does nothing before initViews, or when the no-just-look layout was built. Because
        // starName is not updated, a later onItemSelected call shows the initViews name again.
        if (starNameView != null) {
            starNameView.setText(name);
            starNameView.setVisibility(VISIBLE);
        }
    }

    public void setTime(final String time) {
        if (timeView != null) {
            timeView.setText(time);
            timeView.setVisibility(VISIBLE);
        }
    }

    // 设置大小/文字字体大小/文字呢间距/图间距
    public void setJustLookData() {
        // Pushes every stored dimension and drawable id, then calls initView last so the
        // JustLookView builds with the full configuration. It has no effect unless initViews ran
        // with hasJustLook true.
        if (justLookView != null) {
            justLookView.setImagePadding(imagePadding);
            justLookView.setImageWidth(imageWidth);
            justLookView.setImageHeight(imageHeight);
            justLookView.setImageDivide(imageDivide);
            justLookView.setBgDrawableId(defaultDrawableId);
            justLookView.setCircleDrawableId(circleResId);
            justLookView.setTextSize(textSize);
            justLookView.setTextImageDivider(textImageDivider);
            justLookView.initView();
        }
    }

    public void setCircleResID(int resId) {
        // Stored as well as forwarded, so a later setJustLookData applies the same resource.
        circleResId = resId;
        if (justLookView != null) {
            justLookView.setCircleDrawableId(resId);
        }
    }

    // 更新圆中间的图片
    public void updateImage(Bitmap bitmap, int count) {
        if (justLookView != null) {
            // The bitmap and count go straight to the JustLookView; without it the call does
            // nothing.
            justLookView.updateImage(bitmap, count);
        }
    }

    public void updateCircleImage(int count) {
        if (justLookView != null) {
            justLookView.updateCircleImage(count);
        }
    }

    public void setDefaultDrawableID(int resId) {
        defaultDrawableId = resId;
    }

    public void setImageHeight(int X) {
        imageHeight = X;
    }

    public void setImageWidth(int y) {
        imageWidth = y;
    }

    public void setImageDivide(int divide) {
        imageDivide = divide;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void setTextImageDivider(int divider) {
        textImageDivider = divider;
    }

    public void setContentImageBottom(int contentImageBottom) {
        this.contentImageBottom = contentImageBottom;
    }

    public void setContentNameSize(int contentNameSize) {
        this.contentNameSize = contentNameSize;
    }

    public void setContentNameBottom(int contentNameBottom) {
        this.contentNameBottom = contentNameBottom;
    }

    public void setContentDetailSize(int contentDetailSize) {
        this.contentDetailSize = contentDetailSize;
    }

    public void setContentDetailBottom(int contentDetailBottom) {
        this.contentDetailBottom = contentDetailBottom;
    }

    public void setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
    }

    public void onItemSelected(boolean selected) {
        // Only names at least marqueStartNum characters long scroll. With the default of 10, a
        // 12-character name starts scrolling when selected, and an 8-character name is left
        // unchanged.
        if (starNameView != null && !StringUtils.isEmpty(starName) && starName.length() >= marqueStartNum) {
            if (selected) {
                starNameView.setText(starName);
                starNameView.startScroll();
            } else {
                // Scrolling stops first, then the full name is set again and redrawn, so the text
                // is shown from its start.
                starNameView.stopScroll();
                starNameView.setText(starName);
                starNameView.invalidate();
            }
        }
    }

    public void setImagePadding(int imagePadding) {
        this.imagePadding = imagePadding;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Unlike most setters, this one also recolours views that already exist, so it works
        // before or after initViews.
        if (starNameView != null) {
            starNameView.setTextColor(this.textColor);
        }

        if (noJustlookView != null) {
            noJustlookView.setTextColor(this.textColor);
        }
    }

    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
        // Only the time row uses this colour.
        if (timeView != null) {
            timeView.setTextColor(this.subTitleColor);
        }
    }

    public void setMarqueStartNum(int marqueStartNum) {
        this.marqueStartNum = marqueStartNum;
    }

}
