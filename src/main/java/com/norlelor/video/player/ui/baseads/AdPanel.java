/*
 * Holds one ad drawable plus a badge flag and config, and builds a fresh RelativeLayout from them
 * on request: an image view filling the parent, optionally with a text badge sized and colored
 * from the config. AdContent sets the drawable once a download finishes and asks for the layout
 * through getPreparedAd.
 */
package com.norlelor.video.player.ui.baseads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.playercore.R;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * 广告展示区
 */
public class AdPanel {
    private AdPanelConfig config;
    private Drawable adDrawable;
    private Context context;
    private String tag;
    private boolean needBadge;

    public AdPanel(Context context) {
        this.context = context;
        tag = "Player/BaseAdPanel" + hashCode();
    }

    public void setConfig(AdPanelConfig config) {
        this.config = config;
    }

    private RelativeLayout createLayout(boolean needBadge) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, ">> createLayout:" + needBadge);
        }

        // No config, as after clear, means no layout even if a drawable is set.
        if (config == null) {
            return null;
        }

        RelativeLayout rlayout = new RelativeLayout(context);

        GifImageView imageView = new GifImageView(context);
        RelativeLayout.LayoutParams rlp;
        // Both branches fill the parent; only the scale type differs, CENTER_INSIDE keeping the
        // aspect ratio and FIT_XY stretching.
        if (config.isCenterInside()) {
            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        imageView.setImageDrawable(adDrawable);
        rlayout.addView(imageView, rlp);

        // Added after the image, the badge draws on top in the layout's top-left corner, with
        // width and height from the config and text size in pixels.
        if (needBadge) {
            TextView textView = new TextView(context);

            RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp2.height = config.getHeight();
            rlp2.width = config.getWidth();
            rlayout.addView(textView, rlp2);
            textView.setGravity(Gravity.CENTER);
            textView.setText(context.getResources().getString(R.string.ad_badge));
            textView.setBackgroundColor(config.getBackgroundColor());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.getTextSize());
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "<< createLayout:" + rlayout);
        }
        return rlayout;
    }

    public void setAdDrawable(Drawable drawable) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "setAdDrawable " + "drawable" + drawable);
        }
        this.adDrawable = drawable;
    }

    public RelativeLayout getPreparedAd() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "getPreparedAd()");
        }

        RelativeLayout rlayout = null;
        // Without a drawable nothing is built; otherwise each call makes a new layout and view
        // tree.
        if (adDrawable != null) {
            rlayout = createLayout(needBadge);
        }
        return rlayout;
    }

    public void setNeedBadge(boolean needBadge) {
        this.needBadge = needBadge;
    }

    public void clear() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "clear()");
        }
        // Resets everything, so config and badge must be set again before a new layout can be
        // built.
        needBadge = false;
        adDrawable = null;
        config = null;
    }
}
