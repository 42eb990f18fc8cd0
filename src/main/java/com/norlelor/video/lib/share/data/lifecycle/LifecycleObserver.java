/*
 * Declares the one callback through which an owner reports a state change and its payload.
 */
package com.norlelor.video.lib.share.data.lifecycle;

public interface LifecycleObserver {
	
	void onLifecycleChanged(LifecycleOwner owner, int state, Object payload);
	
}
