/*
 * Static dispatch helpers for Callback. Each method calls the matching delegate method only when
 * the delegate is non-null, so callers can pass a missing or cleared listener without checking it
 * first.
 */
package com.norlelor.video.lib.share.data;

public class CallbackHelper {
	public static <T, E> void notifySubscribe(Callback<T, E> delegate, Subscription subscription) {
		if (delegate != null) {
			delegate.onSubscribe(subscription);
		}
	}

	public static <T, E> void notifyComplete(Callback<T, E> delegate, T result) {
		if (delegate != null) {
			delegate.onComplete(result);
		}
	}

	public static <T, E> void notifyError(Callback<T, E> delegate, E failure) {
		if (delegate != null) {
			delegate.onError(failure);
		}
	}

	/**
	 * Hands a result to the delegate; a request reports null when it starts.
	 */
	public static <T, E> void notifyResult(Callback<T, E> delegate, T result) {
		// Adds nothing to notifyComplete, and a null delegate is skipped the same way.
		notifyComplete(delegate, result);
	}
}
