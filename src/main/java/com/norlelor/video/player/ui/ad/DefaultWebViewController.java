/*
 * Implements WebViewController with one WebView that is created on first show and reused
 * afterwards. onErrorTextChanged is the call that shows a page: it attaches the view, loads the
 * url and reports onWebViewShow. hide detaches the view and reports onWebViewHidden, and the
 * showing flag keeps each report to once per show and hide. The player info, params and error text
 * are only stored or logged here.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norlelor.sdk.util.StringParser;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ui.AdDisplayInfo;

/**
 * Shows the page in a WebView laid over the whole container; back closes it. The page is only
 * shown in full screen: leaving full screen closes it.
 */
public class DefaultWebViewController implements WebViewController {
    private static final String TAG = "Player/Ui/DefaultWebViewController";
    private final ViewGroup container;
    private final Context context;
    private final H5StatusListener listener;
    private WebView webView;
    private boolean showing;
    private AdDisplayInfo playerInfo;
    private WebViewParams params;
    private String errorText;

    public DefaultWebViewController(ViewGroup container, Context context, H5StatusListener listener) {
        this.container = container;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void setPlayerInfo(AdDisplayInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    @Override
    public void setParams(WebViewParams params) {
        this.params = params;
    }

    @Override
    public void setErrorText(String text) {
        this.errorText = text;
    }

    @Override
    public void onErrorTextChanged(String url) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "show url=" + url + ", params=" + params + ", title=" + errorText);
        }
        // An empty url never creates the view; the listener gets onRedirectionError instead, and
        // showing keeps its previous value.
        if (StringParser.allEmpty(url)) {
            if (listener != null) {
                listener.onRedirectionError();
            }
            return;
        }
        if (webView == null) {
            webView = new WebView(context);
        }
        // Added only when detached, so a repeated call while the page is shown loads the new url
        // in place instead of adding the view twice.
        if (webView.getParent() == null) {
            container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        webView.loadUrl(url);
        // Focus moves to the page so isInsideH5 reports true until focus goes elsewhere.
        webView.requestFocus();
        showing = true;
        if (listener != null) {
            listener.onWebViewShow();
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public boolean isInsideH5() {
        // A page that is open but not focused counts as outside it.
        return showing && webView != null && webView.hasFocus();
    }

    @Override
    public void hide() {
        // The guard keeps onWebViewHidden from firing twice, for example when leaving full screen
        // and pressing back both lead here.
        if (!showing) {
            return;
        }
        showing = false;
        // The WebView object is kept for the next show; only its link to the container is removed.
        if (webView != null && webView.getParent() != null) {
            container.removeView(webView);
        }
        if (listener != null) {
            listener.onWebViewHidden();
        }
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // While a page is shown, both the down and the up of back are consumed, but only the up
        // closes it, so the page closes once and the down goes to no other handler.
        if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                hide();
            }
            return true;
        }
        return false;
    }

    @Override
    public void switchScreen(boolean fullScreen, float scale) {
        // Entering full screen does not reopen a hidden page, and scale is not used.
        if (!fullScreen) {
            hide();
        }
    }
}
