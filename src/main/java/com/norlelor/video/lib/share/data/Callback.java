package com.norlelor.video.lib.share.data;

/**
 * Receives one request's outcome: onSubscribe first, then onComplete with the result or onError
 * with the failure.
 */
public interface Callback<T, E> {
	public void onSubscribe(Subscription subscription);
	public void onComplete(T result);
	public void onError(E failure);
}
