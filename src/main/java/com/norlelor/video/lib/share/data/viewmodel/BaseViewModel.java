/*
 * Base for view models bound to one view and driven by lifecycle events. onLifecycleChanged maps
 * the numeric states 1 to 6 onto the IViewLifecycle methods, and each of those logs and records
 * its step in a bit set. onCreate marks the model active and enables its UiHandler. onDestroy
 * turns both off, which drops pending UI posts. Subclasses get the view, the handler, a mutex, and
 * a counter for ids that is shared across the process.
 */
package com.norlelor.video.lib.share.data.viewmodel;

import android.os.Bundle;

import com.norlelor.video.lib.share.data.callback.UiHandler;
import com.norlelor.video.lib.share.data.lifecycle.LifecycleOwner;
import com.norlelor.video.lib.share.data.viewinter.BaseView;
import com.norlelor.video.lib.share.data.viewinter.IViewLifecycle;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;

import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseViewModel<V extends BaseView> implements IViewLifecycle {
	
	/**
	 * Shared by all instances. Ids start at 1 because incrementAndGet adds before returning.
	 */
	private static final AtomicLong GUID_PROVIDER = new AtomicLong(0L);
	
	protected String TAG = "BaseViewModel";
	
	/**
	 * Bit n is set once step n has been recorded. For example, after create, start and resume it
	 * holds 2+4+8 = 14.
	 */
	private int mState = 0;
	protected final V mView;
	protected final UiHandler mUiHandler;
	protected final Object mMutex;
	private boolean mActive;
	
	public BaseViewModel(V view) {
		mView = view;
		mMutex = new Object();
		mUiHandler = new UiHandler();
	}
	
	// States: 1 create, 2 start, 3 resume, 4 pause, 5 stop, 6 destroy
	@Override
	public void onLifecycleChanged(LifecycleOwner owner, int state, Object payload) {
		// Unknown states are ignored. For state 1 the payload is passed as saved state only if it
		// is a Bundle; otherwise onCreate receives null.
		switch (state) {
			case 1:
				this.onCreate(CAST(payload, Bundle.class));
				break;
			case 2:
				this.onStart();
				break;
			case 3:
				this.onResume();
				break;
			case 4:
				this.onPause();
				break;
			case 5:
				this.onStop();
				break;
			case 6:
				this.onDestroy();
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogRecorder.log(TAG, "onCreate called.");
		this.updateLifecycleState(1);
		// onActiveChanged(true) runs before the handler is re-enabled, so after an earlier
		// onDestroy any posts it makes are dropped.
		setActive(true);
		mUiHandler.setEnabled(true);
	}
	
	@Override
	public void onStart() {
		LogRecorder.log(TAG, "onStart called.");
		this.updateLifecycleState(2);
	}
	
	@Override
	public void onResume() {
		LogRecorder.log(TAG, "onResume called.");
		this.updateLifecycleState(3);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		LogRecorder.log(TAG, "onSaveInstanceState called.");
	}
	
	@Override
	public void onPause() {
		LogRecorder.log(TAG, "onPause called.");
		this.updateLifecycleState(4);
	}
	
	@Override
	public void onStop() {
		LogRecorder.log(TAG, "onStop called.");
		this.updateLifecycleState(5);
	}
	
	@Override
	public void onDestroy() {
		LogRecorder.log(TAG, "onDestroy called.");
		// onActiveChanged(false) runs while the handler still accepts posts, and setEnabled(false)
		// then clears whatever it posted.
		setActive(false);
		mUiHandler.setEnabled(false);
		this.updateLifecycleState(6);
	}
	
	public boolean isActive() {
		return mActive;
	}
	
	private void setActive(boolean active) {
		mActive = active;
		onActiveChanged(mActive);
	}
	
	protected void onActiveChanged(boolean active) {
	
	}
	
	public UiHandler getUiHandler() {
		return mUiHandler;
	}
	
	public Object getMutex() {
		return mMutex;
	}
	
	public static long getGUID() {
		return GUID_PROVIDER.incrementAndGet();
	}
	
	protected void updateLifecycleState(int lifecycle) {
		if (lifecycle >= 0) {
			// The lifecycle methods never clear bits; only removeLifecycleState does. Java masks
			// int shifts to 5 bits, so lifecycle 32 sets bit 0.
			mState |= 1 << lifecycle;
		}
	}
	
	protected void removeLifecycleState(int lifecycle) {
		if (lifecycle >= 0) {
			mState &= ~(1 << lifecycle);
		}
	}
	
	private boolean isLifecycleCalled(int lifecycle) {
		// Negative values count as not called.
		return lifecycle >= 0 ? ((mState & (1 << lifecycle)) != 0) : false;
	}
	
	/**
	 * Returns null instead of throwing when target or cls is null, or when target is not of type
	 * cls.
	 */
	protected static <C> C CAST(Object target, Class<C> cls) {
		C instance = null;
		if (target != null && cls != null) {
			if (cls.isAssignableFrom(target.getClass())) {
				// The isAssignableFrom check above guarantees this cast holds.
				instance = (C) target;
			}
		}
		return instance;
	}
}
