/*
 * Forwards notifications to a Callback held only through a WeakReference. Once the listener is
 * garbage-collected, get() returns null and CallbackHelper drops each call.
 */
package com.norlelor.video.lib.share.data;

import java.lang.ref.WeakReference;

public class WeakCallback<T, E> extends WeakReference<Callback<T, E>> implements Callback<T, E> {
	private WeakCallback(Callback<T, E> owner) {
		super(owner);
	}

	/**
	 * The constructor is private, so this factory is the only way to create one.
	 */
	public static <R, E> WeakCallback<R, E> wrap(Callback<R, E> owner) {
		return new WeakCallback<R, E>(owner);
	}

	public void onSubscribe(Subscription subscription) {
		CallbackHelper.notifySubscribe(this.get(), subscription);
	}

	public void onComplete(T result) {
		CallbackHelper.notifyComplete(this.get(), result);
	}

	public void onError(E failure) {
		CallbackHelper.notifyError(this.get(), failure);
	}
}
