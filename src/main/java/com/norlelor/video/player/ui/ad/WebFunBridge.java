/*
 * Exposes methods that a web page's JavaScript can call once this bridge is attached to a WebView,
 * and forwards each call to one of four optional delegates, one per contract interface. Every
 * entry point reads its delegate through the getter. When no delegate is set, it returns an empty
 * string or does nothing, so calls that arrive before a delegate is installed are dropped instead
 * of failing. Delegates can be replaced at any time, and getSupportMethodList never reaches a
 * delegate.
 */
package com.norlelor.video.player.ui.ad;

import android.webkit.JavascriptInterface;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.webview.core.WebSDKFunContract;
import com.norlelor.video.webview.jsbridge.BaseJsBridge;

/**
 * Implements all four contracts itself so the page sees a single object, while the real work is
 * done by whichever delegates are installed.
 */
public class WebFunBridge extends BaseJsBridge implements WebSDKFunContract.IFunBase, WebSDKFunContract.IFunLoad, WebSDKFunContract.IFunNew, WebSDKFunContract.IFunUser {
    private WebSDKFunContract.IFunBase funBase;
    private WebSDKFunContract.IFunLoad funLoad;
    private WebSDKFunContract.IFunNew funNew;
    private WebSDKFunContract.IFunUser funUser;

    public WebSDKFunContract.IFunBase getFunBase() {
        return this.funBase;
    }

    /**
     * Returns this so the base and load delegates can be set in one chained expression; the user
     * and new setters return void and cannot be chained.
     */
    public WebFunBridge setFunBase(WebSDKFunContract.IFunBase iFunBase) {
        this.funBase = iFunBase;
        return this;
    }

    public WebSDKFunContract.IFunLoad getFunLoad() {
        return this.funLoad;
    }

    public WebFunBridge setFunLoad(WebSDKFunContract.IFunLoad iFunLoad) {
        this.funLoad = iFunLoad;
        return this;
    }

    public WebSDKFunContract.IFunUser getFunUser() {
        return this.funUser;
    }

    public void setFunUser(WebSDKFunContract.IFunUser iFunUser) {
        this.funUser = iFunUser;
    }

    public void setFunNew(WebSDKFunContract.IFunNew iFunNew) {
        this.funNew = iFunNew;
    }

    public WebSDKFunContract.IFunNew getFunNew() {
        return this.funNew;
    }

    @Override // com.norlelor.video.webview.core.WebSDKFunContract.IFunLoad
    @JavascriptInterface
    public void onLoadCompleted() {
        // Android runs JavascriptInterface methods on a WebView background thread, so the load
        // delegate receives this call off the main thread.
        LogUtils.d("Player/web/WebFunManager", "H5 onLoadCompleted");
        if (getFunLoad() != null) {
            getFunLoad().onLoadCompleted();
        }
    }

    @Override // com.norlelor.video.webview.core.WebSDKFunContract.IFunLoad
    @JavascriptInterface
    public void onLoadFailed(String str) {
        LogUtils.d("Player/web/WebFunManager", "H5 onLoadFailed");
        if (getFunLoad() != null) {
            getFunLoad().onLoadFailed(str);
        }
    }

    @Override // com.norlelor.video.webview.core.WebSDKFunContract.IFunBase
    @JavascriptInterface
    public String getParams() {
        // Falls back to an empty string, not null, so the page always gets a string when no base
        // delegate is set.
        return getFunBase() != null ? getFunBase().getParams() : "";
    }

    @Override // com.norlelor.video.webview.core.WebSDKFunContract.IFunBase
    @JavascriptInterface
    public String getUserInfoParams(String str) {
        return getFunBase() != null ? getFunBase().getUserInfoParams(str) : "";
    }

    @Override // com.norlelor.video.webview.core.WebSDKFunContract.IFunBase
    @JavascriptInterface
    public String getSupportMethodList(String str) {
        LogUtils.d("Player/web/WebFunManager", "H5 getSupportMethodList paramJson: " + str);
        // Only logs the JSON argument; the answer is always empty and no delegate is asked.
        return "";
    }

    @Override // com.norlelor.video.webview.core.WebSDKFunContract.IFunUser
    @JavascriptInterface
    public void onLoginSuccess(String str) {
        if (getFunUser() != null) {
            getFunUser().onLoginSuccess(str);
        }
    }

    @Override // com.norlelor.video.webview.core.WebSDKFunContract.IFunUser
    @JavascriptInterface
    public void setActivityResult(String str, int i) {
        if (getFunUser() != null) {
            getFunUser().setActivityResult(str, i);
        }
    }

    @Override // com.norlelor.video.webview.core.WebSDKFunContract.IFunBase
    @JavascriptInterface
    public void finish() {
        if (getFunBase() != null) {
            getFunBase().finish();
        }
    }

    @Override // com.norlelor.video.webview.core.WebSDKFunContract.IFunNew
    @JavascriptInterface
    public String getNativeData(String key, String paramJson) {
        LogUtils.d("Player/web/WebFunManager", "H5 getNativeData");
        return getFunNew() != null ? getFunNew().getNativeData(key, paramJson) : "";
    }

    @Override // com.norlelor.video.webview.core.WebSDKFunContract.IFunNew
    @JavascriptInterface
    public void putNativeData(String key, String value) {
        if (getFunNew() != null) {
            getFunNew().putNativeData(key, value);
        }
    }
}
