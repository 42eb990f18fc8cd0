/*
 * Callbacks an item view gets as its bind info is attached, detached, shown or hidden.
 */
package com.norlelor.video.lib.share.uikit2.view;

public interface ItemLifecycle<T> {
	
	void onBind(T bindInfo);
	
	void onUnbind(T bindInfo);
	
	void onShow(T bindInfo);
	
	void onHide(T bindInfo);

}
