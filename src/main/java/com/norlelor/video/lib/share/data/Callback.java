/*
 * Listener for one request: an optional subscribe notice, then a T result or an E failure.
 */
package com.norlelor.video.lib.share.data;

public interface Callback<T, E> {
	public default void onSubscribe(Subscription subscription) {
		onSubscribe((Disposable) subscription);
	}

	public default void onSubscribe(Disposable disposable) {
	}
	public void onComplete(T result);
	public void onError(E failure);
}
