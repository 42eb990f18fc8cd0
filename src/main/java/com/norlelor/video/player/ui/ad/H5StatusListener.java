/*
 * Every method has an empty default, and the two String-returning bridge methods return null by
 * default. So a listener that overrides nothing ignores every event and answers no bridge call.
 */
package com.norlelor.video.player.ui.ad;

import com.norlelor.video.webview.data.BridgeParams;

/**
 * Events of an H5 page shown over the player. Each listener overrides the events it cares for.
 */
public interface H5StatusListener {
    /**
     * The purchase, login and page start and finish events all carry the same seven user fields:
     * cookie, uid, account, nickname, vipDate, userType and lichi.
     */
    default void onPurchaseSuccess(String cookie, String uid, String account, String nickname, String vipDate, int userType, boolean lichi) {
    }

    default void onLoginSuccess(String cookie, String uid, String account, String nickname, String vipDate, int userType, boolean lichi) {
    }

    default void onWebViewShow() {
    }

    default void onWebViewHidden() {
    }

    default void onRedirectionError() {
    }

    default String getFromClientData(int type, BridgeParams params) {
        return null;
    }

    default void onSendShare(int type, BridgeParams params) {
    }

    default void onBridgeResult(int type, BridgeParams params) {
    }

    default String onBridgeCall(int type, BridgeParams params) {
        return null;
    }

    default void onClose() {
    }

    default void onPageFinished(String cookie, String uid, String account, String nickname, String vipDate, int userType, boolean lichi) {
    }

    default void onPageStarted(String cookie, String uid, String account, String nickname, String vipDate, int userType, boolean lichi) {
    }

    default void onReady() {
    }

    default void onRefresh() {
    }
}
