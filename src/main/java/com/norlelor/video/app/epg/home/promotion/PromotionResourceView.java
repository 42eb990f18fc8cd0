/*
 * Renders one top bar promotion entry inside a given container. It chooses an icon-only, text-only
 * or icon-and-text layout depending on whether the name and icon URL from TopBarResourceProvider
 * are empty. bind must be called first: it stores the container and data and inflates the chosen
 * layout. After that, setFocused swaps the backgrounds and text colors of that layout. Icons load
 * asynchronously at a 21dp target size without caching and hide their layout if loading fails.
 * Text width is capped at a number of widths of the character 一.
 */
package com.norlelor.video.app.epg.home.promotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.data.cache.TopBarResourceProvider;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 推广入口显示
 */

public class PromotionResourceView {
    private static final String TAG = "PromotionResourceView";

    @Retention(RetentionPolicy.SOURCE)
    public @interface PromotionButtonType {
    }

    /**
     * 0: icon only, 1: text only, 2: icon and text
     */
    public int displayType = 0;
    private Context context;

    private LinearLayout iconLayout;
    private LinearLayout textLayout;
    private LinearLayout iconTextLayout;
    /**
     * Cleared and refilled on every bind.
     */
    private LinearLayout container;
    /**
     * The inflated views are looked up here rather than in container, so container has to sit
     * inside parentLayout.
     */
    private FrameLayout parentLayout;
    private EPGData data;
    private String name;
    private String iconUrl;

    private TextView textView;
    private ImageView iconView;

    private TextView iconTextView;
    private ImageView iconTextIconView;

    public PromotionResourceView(Context context) {
        this.context = context;
    }

    public void bind(LinearLayout container, FrameLayout parentLayout, EPGData data) {
        this.container = container;
        this.parentLayout = parentLayout;
        this.data = data;
        updateLayout();
    }

    /**
     * Clears earlier children first so rebinding does not stack layouts. If name and icon are both
     * empty nothing is inflated and displayType is set to -1, so setFocused then does nothing.
     */
    private void updateLayout() {
        container.removeAllViews();
        name = TopBarResourceProvider.getInstance().getResourceName(data);
        iconUrl = TopBarResourceProvider.getInstance().getIconUrl(data);
        LogUtils.d(TAG, "icon, name = " + name + "," + iconUrl);
        // Example: name "VIP" with an empty icon URL skips this branch and takes the text-only
        // branch, giving displayType 1.
        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(iconUrl)) {
            inflateIconAndTextLayout();
            displayType = 2;
        } else if (!StringUtils.isEmpty(name) && StringUtils.isEmpty(iconUrl)) {
            inflateTextLayout();
            displayType = 1;
        } else if (StringUtils.isEmpty(name) && !StringUtils.isEmpty(iconUrl)) {
            inflateIconLayout();
            displayType = 0;
        } else {
            displayType = -1;
        }
    }

    private void inflateIconLayout() {
        LogUtils.d(TAG, "inflate icon layout.");
        // Passing container as the root attaches the inflated layout to it straight away.
        LayoutInflater.from(AppRuntimeEnv.get().getApplicationContext()).inflate(R.layout.epg_home_top_bar_icon, container);
        iconLayout = (LinearLayout) parentLayout.findViewById(R.id.ll_promotion_icon);
        iconView = (ImageView) parentLayout.findViewById(R.id.promotion_icon_item);
        // The icon layout is made visible only if the load succeeds, and is set to GONE if it
        // fails.
        loadIcon(iconLayout, iconUrl, iconView);
    }

    private void inflateTextLayout() {
        LogUtils.d(TAG, "inflate text layout.");
        LayoutInflater.from(AppRuntimeEnv.get().getApplicationContext()).inflate(R.layout.epg_home_top_bar_text, container);
        textLayout = (LinearLayout) parentLayout.findViewById(R.id.ll_promotion_text);
        // The text layout is shown at once, because it needs no asynchronous load.
        textLayout.setVisibility(View.VISIBLE);
        textView = (TextView) parentLayout.findViewById(R.id.promotion_text_item);
        textView.setText(name);
        // Caps the text at seven character widths.
        fitTextWidth(textView.getPaint(), name, textView, 7);
    }

    private void inflateIconAndTextLayout() {
        LogUtils.d(TAG, "inflate icon and text layout.");
        LayoutInflater.from(AppRuntimeEnv.get().getApplicationContext()).inflate(R.layout.epg_home_top_bar_icon_and_text, container);
        iconTextLayout = (LinearLayout) parentLayout.findViewById(R.id.ll_promotion_text_icon);
        iconTextIconView = (ImageView) parentLayout.findViewById(R.id.ll_promotion_icon_item);
        iconTextView = (TextView) parentLayout.findViewById(R.id.ll_promotion_text_item);
        iconTextView.setText(name);
        loadIcon(iconTextLayout, iconUrl, iconTextIconView);
        // The cap here is 5.5 character widths, less than the text-only layout's seven.
        fitTextWidth(iconTextView.getPaint(), name, iconTextView, 5.5f);
    }

    /**
     * Chooses drawables and colors by displayType; for -1 nothing is changed.
     */
    public void setFocused(boolean isFocused) {
        /**
         * 常驻入口ICON使用的背景 和 其他背景不同
         */
        if (displayType == 0) {
            if (isFocused) {
                iconLayout.setBackgroundResource(R.drawable.promotion_icon_focused);
            } else {
                iconLayout.setBackgroundResource(R.drawable.promotion_icon_unfocused);
            }
        } else if (displayType == 1) {
            if (isFocused) {
                textLayout.setBackgroundResource(R.drawable.share_action_bar_bg_focused);
                textView.setTextColor(ResourceUtils.getColor(R.color.action_bar_text_focus));
            } else {
                textLayout.setBackgroundResource(R.drawable.share_action_bar_bg_unfocused);
                textView.setTextColor(ResourceUtils.getColor(R.color.action_bar_text_normal));
            }
        } else if (displayType == 2) {
            if (isFocused) {
                iconTextLayout.setBackgroundResource(R.drawable.share_action_bar_bg_focused);
                iconTextView.setTextColor(ResourceUtils.getColor(R.color.action_bar_text_focus));
            } else {
                iconTextLayout.setBackgroundResource(R.drawable.share_action_bar_bg_unfocused);
                iconTextView.setTextColor(ResourceUtils.getColor(R.color.action_bar_text_normal));
            }
        }
    }

    /**
     * Does nothing for an empty URL; otherwise visibility of the given layout is decided by the
     * load callback.
     */
    private void loadIcon(final View view, final String iconUrl, final ImageView imageView) {
        if (!TextUtils.isEmpty(iconUrl)) {
            LogUtils.i(TAG, "icon=" + iconUrl);
            ImageRequest request = new ImageRequest(iconUrl);
            // Width and height both target the 21dp dimension, converted to pixels and truncated
            // to an int.
            request.setTargetWidth((int)AppRuntimeEnv.get().getApplicationContext().getResources().getDimension(R.dimen.dimen_21dp));
            request.setTargetHeight((int)AppRuntimeEnv.get().getApplicationContext().getResources().getDimension(R.dimen.dimen_21dp));
            // Turns caching off for this request, so the icon is requested each time it is bound.
            request.setCacheable(false);
            ImageProviderFacade.getImageLoader().loadImage(request, new ImageLoadCallback() {
                @Override
                public void onSuccess(ImageRequest request, Bitmap bitmap) {
                    view.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(bitmap);
                    LogUtils.i(TAG, "icon show = success");
                }

                @Override
                public void onFailure(ImageRequest request, Exception e) {
                    LogUtils.i(TAG, "icon show = failed");
                    view.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * Sets the width to the smaller of the text's own width and wordCount widths of 一. Example: if
     * 一 measures 30px and wordCount is 7, the cap is 210px. A 150px text then gets 150 and a 300px
     * text gets 210. Both measurements are truncated to int.
     */
    private void fitTextWidth(TextPaint paint, String content, TextView textView, float wordCount) {
        int defaultWidth = (int) (paint.measureText("一") * wordCount);
        int textWidth = (int) (paint.measureText(content));
        int minWidth = (textWidth < defaultWidth) ? textWidth : defaultWidth;
        textView.setWidth(minWidth);
    }


}
