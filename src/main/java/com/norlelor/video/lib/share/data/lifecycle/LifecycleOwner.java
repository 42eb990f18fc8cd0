/*
 * Declares how an owner pushes a lifecycle state and a payload out to its observers.
 */
package com.norlelor.video.lib.share.data.lifecycle;

public interface LifecycleOwner {
	
	void dispatchLifecycle(LifecycleOwner owner, int state, Object payload);
	
}
