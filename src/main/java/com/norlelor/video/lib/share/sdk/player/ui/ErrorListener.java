/*
 * Single-method listener taking an error code and its result text.
 */
package com.norlelor.video.lib.share.sdk.player.ui;

public interface ErrorListener {
	/**
	 * 请求失败
	 */
	void onError(int errorCode, String errorResult);
}
