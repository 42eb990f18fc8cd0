/*
 * One WebView is created on the first loadUrl, added hidden to the container with the last size
 * given, and reused for later urls. loadUrl reports onReady once the load is started, and show
 * makes the page visible. hide reports onClose only when it actually hides a visible page, so
 * repeated hides report nothing.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Draws an H5 pause ad (render type 4) in a WebView inside the pause ad's container.
 */
public class PauseRenderer {
    private static final String TAG = "Player/Ui/PauseRenderer";
    private final ViewGroup container;
    private final Context context;
    private final H5StatusListener listener;
    private WebView webView;
    private String title;
    /**
     * Until resize is called, the page fills the container.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;

    public PauseRenderer(ViewGroup container, Context context, H5StatusListener listener) {
        this.container = container;
        this.context = context;
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Height comes first in the parameters. Before the view exists the size is only stored, and
     * loadUrl uses it when it creates the view.
     */
    public void resize(int height, int width) {
        this.height = height;
        this.width = width;
        if (webView != null) {
            // The params here are the FrameLayout params that loadUrl set, so they are present.
            ViewGroup.LayoutParams lp = webView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            webView.setLayoutParams(lp);
        }
    }

    public void loadUrl(String url) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "loadUrl " + url + ", title=" + title);
        }
        if (webView == null) {
            webView = new WebView(context);
            // Starts hidden so the page can load before show reveals it.
            webView.setVisibility(View.GONE);
            container.addView(webView, new FrameLayout.LayoutParams(width, height));
        }
        webView.loadUrl(url);
        if (listener != null) {
            // onReady fires right after the load is started, not when the page finishes loading.
            listener.onReady();
        }
    }

    public void show() {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.GONE);
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    public boolean isShowing() {
        return webView != null && webView.getVisibility() == View.VISIBLE;
    }
}
