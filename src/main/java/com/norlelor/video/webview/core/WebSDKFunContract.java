/*
 * Groups the bridge's callable functions into four interfaces: base calls, load status reports,
 * user results and key-value data passed between the page and the app. The implementations decide
 * what each call does.
 */
package com.norlelor.video.webview.core;

/**
 * The functions a web page may call on the app through its JavaScript bridge.
 */
public interface WebSDKFunContract {

    interface IFunBase {
        String getParams();

        String getUserInfoParams(String paramJson);

        String getSupportMethodList(String paramJson);

        void finish();
    }

    interface IFunLoad {
        void onLoadCompleted();

        void onLoadFailed(String error);
    }

    interface IFunUser {
        void onLoginSuccess(String userJson);

        void setActivityResult(String resultJson, int resultCode);
    }

    interface IFunNew {
        String getNativeData(String key, String paramJson);

        void putNativeData(String key, String value);
    }
}
