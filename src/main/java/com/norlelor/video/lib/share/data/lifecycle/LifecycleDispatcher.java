/*
 * Sends lifecycle events out to registered observers and keeps the last state and payload. Each of
 * the five onX methods dispatches with this object as owner, one STATE_ constant, and the given
 * action as payload. Observers are the keys of a WeakHashMap. Entries whose flag is null or false
 * are skipped.
 */
package com.norlelor.video.lib.share.data.lifecycle;

import com.norlelor.video.lib.share.data.callback.RunUiThread;

import java.util.Map;
import java.util.WeakHashMap;

public class LifecycleDispatcher implements LifecycleOwner {
	
	private Integer state = null;
	private Object payload = null;
	/**
	 * With weak keys, an observer that nothing else references can be collected without being
	 * unregistered first.
	 */
	private final Map<LifecycleObserver, Boolean> observers = new WeakHashMap<>();
	
	@RunUiThread
	@Override
	public void dispatchLifecycle(LifecycleOwner owner, int state, Object payload) {
		this.state = state;
		this.payload = payload;
		for (Map.Entry<LifecycleObserver, Boolean> entry : observers.entrySet()) {
			LifecycleObserver observer = entry.getKey();
			Boolean value = entry.getValue();
			if (observer == null || value == null || !value) {
				continue;
			}
			// If an observer adds or removes an observer during this call, the WeakHashMap
			// iterator fails with ConcurrentModificationException.
			observer.onLifecycleChanged(owner, state, payload);
		}
	}

	/**
	 * Each value is passed to every observer as the int state argument.
	 */
	public static final int STATE_CREATE = 1;
	public static final int STATE_START = 2;
	public static final int STATE_RESUME = 3;
	public static final int STATE_STOP = 4;
	public static final int STATE_DESTROY = 5;

	// The page's intent action is handed on as the payload.
	public void onCreate(String action) {
		dispatchLifecycle(this, STATE_CREATE, action);
	}

	public void onStart(String action) {
		dispatchLifecycle(this, STATE_START, action);
	}

	public void onResume(String action) {
		dispatchLifecycle(this, STATE_RESUME, action);
	}

	public void onStop(String action) {
		dispatchLifecycle(this, STATE_STOP, action);
	}

	public void onDestroy(String action) {
		dispatchLifecycle(this, STATE_DESTROY, action);
	}
}
