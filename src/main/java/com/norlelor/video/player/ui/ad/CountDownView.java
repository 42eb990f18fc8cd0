/*
 * Text view that shows a whole-second ad countdown in bold white digits with a translucent black
 * shadow. Its box size, margins and text size come from dimension resources multiplied by the
 * scale given to switchScreen. show widens the box for counts above 99 and narrows it again at 99.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.playercore.R;
import com.norlelor.sdk.util.TypefaceCache;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class CountDownView extends TextView {
    private int baseHeight;
    private int baseRightMargin;
    private int baseTextSize;
    private int baseTopMargin;
    private int currentWidth;
    private int seconds;
    private float scale;
    private boolean wideMode = false;

    public CountDownView(Context context) {
        super(context);
        initStyle(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle(context);
    }

    /**
     * Style 1 is bold and -1 is opaque white. The base sizes read here are multiplied by scale
     * later, in applyLayout.
     */
    private void initStyle(Context context) {
        setTypeface(TypefaceCache.getTypeface(context, "fonts/DS-DIGI.TTF"), 1);
        setTextColor(-1);
        setShadowLayer(5.0f, -3.0f, 3.0f, Color.parseColor("#66000000"));
        this.baseTextSize = getResources().getDimensionPixelSize(R.dimen.ad_countdown_text_size);
        this.baseHeight = getResources().getDimensionPixelSize(R.dimen.ad_countdown_height);
        this.baseRightMargin = getResources().getDimensionPixelSize(R.dimen.ad_countdown_margin_right);
        this.baseTopMargin = getResources().getDimensionPixelSize(R.dimen.ad_countdown_margin_top);
    }

    /**
     * Negative times are ignored and leave the text as it was. Above 99, the wide width is applied
     * once, on entering wide mode. Exactly 99 always leaves wide mode and returns to the normal
     * width, which reuses the height dimension so the box is square. Below 99, the layout is
     * reapplied only when not in wide mode. For example, the sequence 101, 100, 99 lays out again
     * at 101 and at 99 but not at 100.
     */
    public void show(int time) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/CountDownView", "show time=" + time);
        }
        this.seconds = time;
        if (this.seconds < 0) {
            return;
        }
        if (this.seconds > 99) {
            if (!this.wideMode) {
                this.wideMode = true;
                this.currentWidth = getResources().getDimensionPixelSize(R.dimen.ad_countdown_wide_width);
                applyLayout();
            }
        } else if (this.seconds == 99) {
            this.wideMode = false;
            this.currentWidth = getResources().getDimensionPixelSize(R.dimen.ad_countdown_height);
            applyLayout();
        } else if (this.seconds < 99 && !this.wideMode) {
            this.currentWidth = getResources().getDimensionPixelSize(R.dimen.ad_countdown_height);
            applyLayout();
        }
        setText(String.valueOf(this.seconds));
        if (!isShown()) {
            // 0 is VISIBLE.
            setVisibility(0);
        }
    }

    public void hide() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/CountDownView", "hide()");
        }
        // 8 is GONE. The text and the stored seconds are cleared as well.
        setVisibility(8);
        setText((CharSequence) null);
        this.seconds = 0;
    }

    public void switchScreen(boolean fullScreen, float scale) {
        this.scale = scale;
        applyLayout();
    }

    /**
     * Needs RelativeLayout layout params already attached, since they are cast and edited in
     * place. scale is 0 until switchScreen sets it, which gives zero sizes. For example, a base
     * height of 40 px at scale 1.5 becomes 60, and each int cast truncates toward zero. Text size
     * unit 0 is pixels.
     */
    private void applyLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.height = (int) (this.baseHeight * this.scale);
        layoutParams.width = (int) (this.currentWidth * this.scale);
        layoutParams.topMargin = (int) (this.baseTopMargin * this.scale);
        layoutParams.rightMargin = (int) (this.baseRightMargin * this.scale);
        setLayoutParams(layoutParams);
        setTextSize(0, this.baseTextSize * this.scale);
    }

    /**
     * Only true changes anything: it halves the horizontal text scale. false leaves the current
     * scale as it is.
     */
    public void setThreeDimensional(boolean threeDimensional) {
        if (threeDimensional) {
            setTextScaleX(0.5f);
        }
    }
}
