/*
 * Builds a panel of four child views stacked in a FrameLayout: a single-line title, a divider
 * image, a QR bitmap and a description of up to two lines. Their sizes, margins, padding and text
 * sizes come from PanelStyle values multiplied by a scale factor. init() must run before the
 * setters, because the text and bitmap setters do nothing until the children exist and the style
 * setters hand those children straight to applyLayoutParams. Each style setter keeps its style, so
 * resetSize can reapply the stored values at a new factor. clear() empties the content but keeps
 * the styles and the scale.
 */
package com.norlelor.video.player.ui.ad.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.playercore.R;
import com.norlelor.video.player.ui.ad.hint.ResourceUtils;

public class QRPanel extends FrameLayout {
    private Context context;
    private TextView titleView;
    private ImageView lineView;
    private ImageView qrImage;
    private TextView descriptionView;

    /**
     * Styles kept after being applied, so resetSize can lay the views out again from the unscaled
     * values.
     */
    private PanelStyle titleParams;
    private PanelStyle qrParams;
    private PanelStyle descriptionParams;
    private PanelStyle lineParams;
    private PanelStyle panelParams;
    /**
     * Starts at 1, so styles applied before any resetSize call use their raw values.
     */
    private float scale = 1;

    /**
     * Each constructor stores the context that init() uses to build the children.
     */
    public QRPanel(Context context) {
        super(context);
        this.context = context;
    }

    public QRPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public QRPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Creates and adds the children only once, since a non-null titleView makes later calls do
     * nothing. Views added later draw over earlier ones, and each starts as WRAP_CONTENT at the
     * top-left until a style gives it a size and margins.
     */
    public void init() {
        if (titleView == null) {
            titleView = new TextView(context);
            LayoutParams titleParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleView.setIncludeFontPadding(false);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            titleView.setSingleLine(true);
            addView(titleView, titleParam);

            lineView = new ImageView(context);
            LayoutParams lineViewParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lineView.setScaleType(ImageView.ScaleType.FIT_XY);
            lineView.setImageDrawable(ResourceUtils.getDrawable(context, R.drawable.qr_panel_line));
            addView(lineView, lineViewParam);

            qrImage = new ImageView(context);
            LayoutParams imageParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            qrImage.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(qrImage, imageParam);

            descriptionView = new TextView(context);
            LayoutParams desParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            descriptionView.setIncludeFontPadding(false);
            // The description may wrap to a second line and is cut with an ellipsis after that;
            // the title stays on one line.
            descriptionView.setMaxLines(2);
            descriptionView.setEllipsize(TextUtils.TruncateAt.END);
            addView(descriptionView, desParam);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setDescription(String description) {
        if (descriptionView != null) {
            descriptionView.setText(description);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        if (qrImage != null) {
            qrImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Text colour is applied first, then the layout at the current scale; the child must already
     * exist from init().
     */
    public void setTitleParams(PanelStyle titleParams) {
        this.titleParams = titleParams;
        applyTextColor(titleParams.getTextColor(), titleView);
        applyLayoutParams(titleView, titleParams, scale);
    }

    public void setQRParams(PanelStyle qrParams) {
        this.qrParams = qrParams;
        // Each side of the QR image's padding shows this background colour around the bitmap.
        applyBackgroundColor(qrParams.getBackgroundColor(), qrImage);
        applyLayoutParams(qrImage, qrParams, scale);
    }

    public void setDescriptionParams(PanelStyle descriptionParams) {
        this.descriptionParams = descriptionParams;
        applyTextColor(descriptionParams.getTextColor(), descriptionView);
        applyLayoutParams(descriptionView, descriptionParams, scale);
    }

    public void setLineParams(PanelStyle lineParams) {
        this.lineParams = lineParams;
        applyLayoutParams(lineView, lineParams, scale);
    }

    /**
     * Sizes the panel through its own layout params, which are cast to FrameLayout.LayoutParams,
     * so the panel must already hold params of that type.
     */
    public void setPanelParams(PanelStyle panelParams) {
        this.panelParams = panelParams;
        applyLayoutParams(this, panelParams, scale);
    }

    /**
     * Stores the new factor, then reapplies the stored styles only when title, QR and description
     * styles are all set; the panel's own style is not rescaled, and the line only once its style
     * is set.
     */
    public void resetSize(float scaleRate) {
        this.scale = scaleRate;
        if (titleView != null && titleParams != null && qrParams != null && descriptionParams != null) {
            applyLayoutParams(titleView, titleParams, scale);
            applyLayoutParams(qrImage, qrParams, scale);
            applyLayoutParams(descriptionView, descriptionParams, scale);
            if (lineParams != null) {
                applyLayoutParams(lineView, lineParams, scale);
            }
        }
    }

    /**
     * Views that are not TextViews, including null, are passed over without change.
     */
    private void applyTextColor(int textColor, View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(textColor);
        }
    }

    private void applyBackgroundColor(int backgroundColor, View view) {
        view.setBackgroundColor(backgroundColor);
    }

    /**
     * Styles and scale stay in place, so refilling the panel needs only setTitle, setDescription
     * and setBitmap.
     */
    public void clear() {
        if (titleView != null) {
            titleView.setText(null);
        }

        if (descriptionView != null) {
            descriptionView.setText(null);
        }

        if (qrImage != null) {
            qrImage.setImageBitmap(null);
        }
    }

    // Applies the style's size, margins, padding and text size scaled by s; negative values are left unchanged.
    private void applyLayoutParams(View view, PanelStyle params, float s) {
        // The cast holds for the children, because init() adds each one with
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();

        if (params.getWidth() >= 0) {
            // Scaled values are cut to ints, e.g. a width of 200 at scale 1.5 gives 300, and 101
            // at 0.75 gives 75.
            lp.width = (int) (params.getWidth() * s);
        }

        if (params.getHeight() >= 0) {
            lp.height = (int) (params.getHeight() * s);
        }

        if (params.getLeftMargin() >= 0) {
            lp.leftMargin = (int) (params.getLeftMargin() * s);
        }

        if (params.getTopMargin() >= 0) {
            lp.topMargin = (int) (params.getTopMargin() * s);
        }

        if (params.getRightMargin() >= 0) {
            lp.rightMargin = (int) (params.getRightMargin() * s);
        }

        if (params.getBottomMargin() >= 0) {
            lp.bottomMargin = (int) (params.getBottomMargin() * s);
        }

        // Unlike the margins, padding is set as a group: once any side is zero or more, all four
        // sides are written, each scaled.
        if (params.getPaddingBottom() >= 0 ||
                params.getPaddingLeft() >= 0 ||
                params.getPaddingRight() >= 0 ||
                params.getPaddingTop() >= 0) {
            view.setPadding((int) (params.getPaddingLeft() * s),
                    (int) (params.getPaddingTop() * s),
                    (int) (params.getPaddingRight() * s),
                    (int) (params.getPaddingBottom() * s));
        }

        // Text size is written in pixels after scaling and truncation, e.g. 24 at scale 0.5 gives
        // 12px; a zero size leaves the text size as it was.
        if (params.getTextSize() > 0 && view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (params.getTextSize() * s));
        }

        // Setting the changed params again makes the view lay out with the new values.
        view.setLayoutParams(lp);
    }
}
