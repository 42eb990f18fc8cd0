package com.norlelor.video.lib.share.data.lifecycle;

import com.norlelor.video.lib.share.data.callback.RunUiThread;

import java.util.Map;
import java.util.WeakHashMap;

public class LifecycleDispatcher implements LifecycleOwner {
	
	private Integer state = null;
	private Object payload = null;
	/**
	 * Keys are held weakly, so an observer no longer referenced elsewhere drops out by itself;
	 * only entries mapped to true receive events.
	 */
	private final Map<LifecycleObserver, Boolean> observers = new WeakHashMap<>();
	
	@RunUiThread
	@Override
	public void dispatchLifecycle(LifecycleOwner owner, int state, Object payload) {
		// The latest state and payload are kept even when no observer is currently enabled.
		this.state = state;
		this.payload = payload;
		for (Map.Entry<LifecycleObserver, Boolean> entry : observers.entrySet()) {
			LifecycleObserver observer = entry.getKey();
			Boolean value = entry.getValue();
			if (observer == null || value == null || !value) {
				continue;
			}
			observer.onLifecycleChanged(owner, state, payload);
		}
	}
}
