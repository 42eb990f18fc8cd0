/*
 * Hosts a page in a system WebView with JavaScript on, with an empty FrameLayout stacked above it
 * to hold a player. init must run first: it creates both child views, which every other method
 * relies on. Page events flow from the WebViewClient and WebChromeClient to the load-state and
 * page listeners, which are read when each event fires, so they may be set or replaced at any
 * time. The page reaches native code through the object bound as "Android": navigation calls are
 * posted to this view's thread and handed to jump and skip helpers, while data calls answer at
 * once.
 */
package com.norlelor.video.app.epg.web.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.epg.web.bridge.WebInfoManager;
import com.norlelor.video.app.epg.web.bridge.WebInsideJumpFunction;
import com.norlelor.video.app.epg.web.bridge.WebSkipFunction;
import com.norlelor.video.app.epg.web.callback.WebTaskCallback;
import com.norlelor.video.app.epg.web.core.callback.H5InsideJumpCallback;
import com.norlelor.video.app.epg.web.core.callback.H5SkipCallback;
import com.norlelor.video.app.epg.web.event.CrossWalkWebEvent;
import com.norlelor.video.app.epg.web.event.WebEventFactory;
import com.norlelor.video.app.epg.web.listener.ScreenModeListener;
import com.norlelor.video.app.epg.web.listener.WebExitListener;
import com.norlelor.video.app.epg.web.listener.WebPageListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;
import com.norlelor.video.webview.core.WebSDKFunContract;
import com.norlelor.video.webview.event.WebBaseEvent;

/**
 * The web page view of the web screens: the system web view, the JavaScript functions the page may
 * call, and a container over the page where a subject page's player is shown.
 */
public class IGaLaWebView extends FrameLayout {
    private static final String TAG = "EPG/web/IGaLaWebView";
    /**
     * The two values getEventType returns; only the class of basicEvent chooses between them.
     */
    public static final int EVENT_TYPE_WEBVIEW = 0;
    public static final int EVENT_TYPE_CROSSWALK = 1;

    private WebView webView;
    private FrameLayout playerContainer;
    /**
     * Made from the url by WebEventFactory in init and update; this class only tests its type, in
     * getEventType.
     */
    private WebBaseEvent basicEvent;
    /**
     * Told when the page leaves, through the script's finish or a go-back with no history left,
     * before the activity is closed.
     */
    private WebExitListener exitListener;
    /**
     * Gets onDone each time the web view reports a page finished, including later navigations
     * inside it.
     */
    private WebTaskCallback.Listener loadStateListener;
    private WebPageListener pageListener;

    public IGaLaWebView(Context context) {
        super(context);
    }

    public IGaLaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(String url) {
        basicEvent = WebEventFactory.createWebEvent(url);
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String finishedUrl) {
                // Load state is told first, then the page listener; either may be unset and is
                // then skipped.
                if (loadStateListener != null) {
                    loadStateListener.onDone();
                }
                if (pageListener != null) {
                    pageListener.onPageFinished(finishedUrl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
                if (pageListener != null) {
                    pageListener.onUrlChanged(newUrl);
                }
                // False lets the web view load the new url itself; the page listener is only
                // informed and cannot cancel it.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (pageListener != null) {
                    pageListener.onReceiveTitle(title);
                }
            }
        });
        // The player container is added after the web view, so it is drawn above the page and
        // covers it wherever it has content.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playerContainer = new FrameLayout(getContext());
        addView(playerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** A new page in this view: its kind of web view is chosen again for the url. */
    public void update(String url) {
        // Only the event object is replaced: nothing is reloaded, and the web view and its bound
        // script object stay.
        basicEvent = WebEventFactory.createWebEvent(url);
    }

    public void setIWebPageStatusListener(WebExitListener listener) {
        exitListener = listener;
    }

    public void setLoadStateListener(WebTaskCallback.Listener listener) {
        loadStateListener = listener;
    }

    public int getEventType() {
        // For example, after update with a url the factory maps to a CrossWalkWebEvent this
        // returns 1; any other event, or none before init, gives 0.
        return basicEvent instanceof CrossWalkWebEvent ? EVENT_TYPE_CROSSWALK : EVENT_TYPE_WEBVIEW;
    }

    public void bindCommonJsFunction(WebViewDataImpl data) {
        // Removing the old object first makes a repeat call replace it, so the page sees the data
        // passed last.
        webView.removeJavascriptInterface("Android");
        webView.addJavascriptInterface(new CommonJsFunction(data), "Android");
    }

    /** Null unbinds the player functions of a page that plays nothing. */
    public void bindPlayerJsFunction(WebPageListener listener) {
        // The same listener receives load, url, title and error events, so null silences those as
        // well.
        pageListener = listener;
    }

    public WebBaseEvent getBasicEvent() {
        return basicEvent;
    }

    public FrameLayout getPlayerContainer() {
        return playerContainer;
    }

    /** Full-screen play covers the page; back in its window the page shows again. */
    public ScreenModeListener getScreenCallback() {
        // Each call returns a new listener. INVISIBLE, unlike GONE, keeps the web view's size, so
        // the page is not laid out again when play returns to its window.
        return new ScreenModeListener() {
            @Override
            public void onScreenModeChanged(ScreenMode mode) {
                webView.setVisibility(mode == ScreenMode.FULLSCREEN ? View.INVISIBLE : View.VISIBLE);
            }
        };
    }

    public void show(String url, Intent intent) {
        LogUtils.d(TAG, "show url=" + url);
        // The page listener hears of the url before the web view starts loading it.
        if (pageListener != null) {
            pageListener.onLoadUrl(url);
        }
        webView.loadUrl(url);
    }

    /**
     * The host must pass on its own resume and pause, so the web view pauses and resumes with the
     * screen.
     */
    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        // The web view is taken out of the view tree before it is destroyed; after this neither
        // child may be used again.
        removeAllViews();
        webView.destroy();
    }

    /** What the page may call through window.Android. */
    private class CommonJsFunction implements WebSDKFunContract.IFunBase, WebSDKFunContract.IFunLoad,
            WebSDKFunContract.IFunNew, H5InsideJumpCallback, H5SkipCallback {
        /**
         * May be null; getParams then answers an empty string.
         */
        private final WebViewDataImpl data;
        private final H5InsideJumpCallback insideJump;
        /** The page's jumps to other screens; its go-back steps back in the page's history, or leaves. */
        private final H5SkipCallback skip;

        CommonJsFunction(WebViewDataImpl data) {
            this.data = data;
            this.insideJump = new WebInsideJumpFunction(getContext(), data);
            // finish here resolves to this object's finish, so going back past the first page also
            // tells exitListener and closes the activity.
            this.skip = new WebSkipFunction(getContext(), data, () -> {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            });
        }

        /**
         * The web view calls these methods on its own background thread, not the main thread; each
         * call that changes screens is posted to this view's handler, so it runs on the main
         * thread in the order received.
         */
        @JavascriptInterface
        @Override
        public void insideJumpToPlayPage(final String params) {
            post(new Runnable() {
                @Override
                public void run() {
                    insideJump.insideJumpToPlayPage(params);
                }
            });
        }

        @JavascriptInterface
        @Override
        public void goBack() {
            post(() -> skip.goBack());
        }

        @JavascriptInterface
        @Override
        public void gotoDetailOrPlay(final String params) {
            post(() -> skip.gotoDetailOrPlay(params));
        }

        @JavascriptInterface
        @Override
        public void startPlayForLive(final String params) {
            post(() -> skip.startPlayForLive(params));
        }

        @JavascriptInterface
        @Override
        public void gotoAlbumList(final String params) {
            post(() -> skip.gotoAlbumList(params));
        }

        @JavascriptInterface
        @Override
        public void gotoSubject(final String params) {
            post(() -> skip.gotoSubject(params));
        }

        @JavascriptInterface
        @Override
        public void gotoMemberPackage(final String params) {
            post(() -> skip.gotoMemberPackage(params));
        }

        @JavascriptInterface
        @Override
        public void startMemberRightsPage(final String params) {
            post(() -> skip.startMemberRightsPage(params));
        }

        @JavascriptInterface
        @Override
        public void gotoMoreDailyNews(final String params) {
            post(() -> skip.gotoMoreDailyNews(params));
        }

        @JavascriptInterface
        @Override
        public void gotoSearchResult(final String params) {
            post(() -> skip.gotoSearchResult(params));
        }

        @JavascriptInterface
        @Override
        public void gotoKeyboardLoginPage(final String params) {
            post(() -> skip.gotoKeyboardLoginPage(params));
        }

        @JavascriptInterface
        @Override
        public void gotoActivation(final String params) {
            post(() -> skip.gotoActivation(params));
        }

        @JavascriptInterface
        @Override
        public void handleMessageToNative(final String datatype, final String params) {
            post(() -> skip.handleMessageToNative(datatype, params));
        }

        @JavascriptInterface
        @Override
        public void gotoVip() {
            post(() -> skip.gotoVip());
        }

        @JavascriptInterface
        @Override
        public void gotoHistory() {
            post(() -> skip.gotoHistory());
        }

        @JavascriptInterface
        @Override
        public void gotoFavorite() {
            post(() -> skip.gotoFavorite());
        }

        @JavascriptInterface
        @Override
        public void gotoSearch() {
            post(() -> skip.gotoSearch());
        }

        @JavascriptInterface
        @Override
        public void gotoCommonWeb(final String params) {
            post(() -> skip.gotoCommonWeb(params));
        }

        @JavascriptInterface
        @Override
        public void downloadApp(final String params) {
            post(() -> skip.downloadApp(params));
        }

        @JavascriptInterface
        @Override
        public String getParams() {
            // Null data gives an empty string, not null, so the page always receives a string.
            return data != null ? data.getJson() : "";
        }

        @JavascriptInterface
        @Override
        public String getUserInfoParams(String paramJson) {
            // Same lookup as getNativeData, with the key fixed to "userInfo".
            return WebInfoManager.getNativeData("userInfo", paramJson);
        }

        @JavascriptInterface
        @Override
        public String getSupportMethodList(String paramJson) {
            // A fixed JSON array of the names this object answers; paramJson is not read, and a
            // method added or removed must be added to or taken out of this list too.
            return "[\"getParams\",\"getUserInfoParams\",\"getNativeData\",\"putNativeData\",\"onLoadCompleted\","
                    + "\"onLoadFailed\",\"finish\",\"insideJumpToPlayPage\",\"goBack\",\"gotoDetailOrPlay\",\"startPlayForLive\","
                    + "\"gotoAlbumList\",\"gotoSubject\",\"gotoMemberPackage\",\"startMemberRightsPage\",\"gotoMoreDailyNews\","
                    + "\"gotoSearchResult\",\"gotoKeyboardLoginPage\",\"gotoActivation\",\"handleMessageToNative\",\"gotoVip\","
                    + "\"gotoHistory\",\"gotoFavorite\",\"gotoSearch\",\"gotoCommonWeb\",\"downloadApp\"]";
        }

        @JavascriptInterface
        @Override
        public void finish() {
            post(new Runnable() {
                @Override
                public void run() {
                    // The exit listener hears first, while the activity is still alive; with a
                    // context that is not an Activity only the listener is told.
                    if (exitListener != null) {
                        exitListener.onExit();
                    }
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
        }

        @JavascriptInterface
        @Override
        public void onLoadCompleted() {
            // Only logged; the load state listener is driven by onPageFinished instead.
            LogUtils.d(TAG, "page load completed");
        }

        @JavascriptInterface
        @Override
        public void onLoadFailed(String error) {
            // The page's error text goes to the page listener, if one is bound.
            if (pageListener != null) {
                pageListener.onLoadError(error);
            }
        }

        @JavascriptInterface
        @Override
        public String getNativeData(String key, String paramJson) {
            // Answered on the calling thread without posting, since the page waits for the
            // returned string.
            return WebInfoManager.getNativeData(key, paramJson);
        }

        @JavascriptInterface
        @Override
        public void putNativeData(String key, String value) {
            WebInfoManager.putNativeData(key, value);
        }
    }
}
