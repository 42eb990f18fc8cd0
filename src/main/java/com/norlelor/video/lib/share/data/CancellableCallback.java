/*
 * Wraps a delegate Callback so that after cancel() every later notification is dropped. It also
 * records which notification last got through, so callers can ask whether a request is still
 * pending.
 */
package com.norlelor.video.lib.share.data;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class CancellableCallback<T, E> implements Callback<T, E> {
	private Callback<T, E> delegate;
	/**
	 * Starts true, and only cancel() changes it, to false. Nothing sets it back, so a cancelled
	 * wrapper stays silent for good.
	 */
	private AtomicBoolean active;
	// 0 = idle or cancelled, 1 = subscribed, 2 = completed, 3 = failed
	private AtomicInteger state;

	public CancellableCallback(Callback<T, E> delegate) {
		this.delegate = delegate;
		this.active = new AtomicBoolean(true);
		this.state = new AtomicInteger(0);
	}

	@Override
	public void onSubscribe(Subscription subscription) {
		if (this.active.get()) {
			CallbackHelper.notifySubscribe(delegate, subscription);
			// The state is recorded after forwarding, so it stays 1 from subscribe until
			// completion, failure or cancel.
			this.state.set(1);
		}
	}

	@Override
	public void onComplete(T result) {
		if (this.active.get()) {
			CallbackHelper.notifyComplete(delegate, result);
			this.state.set(2);
		}
	}

	@Override
	public void onError(E failure) {
		if (this.active.get()) {
			CallbackHelper.notifyError(delegate, failure);
			this.state.set(3);
		}
	}

	public void cancel() {
		this.active.set(false);
		this.state.set(0);
	}

	public boolean isSubscribed() {
		return this.state.get() == 1;
	}
}
