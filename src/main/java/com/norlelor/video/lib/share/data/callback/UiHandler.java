/*
 * Posts Runnables onto the main thread's queue behind an on/off switch. A post and setEnabled
 * share one lock, so a post either lands before the handler is disabled, and is then cleared with
 * the rest of the queue, or it is refused and logged. When a Handler.Callback is given, messages
 * reach it only while the handler is enabled. Static helpers tell whether the caller is running on
 * the main thread.
 */
package com.norlelor.video.lib.share.data.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class UiHandler {
	
	private final Object lock = new Object();
	private final Handler handler;
	private final Handler.Callback callback;
	/**
	 * Volatile because UiHandlerCallback reads this flag without taking the lock.
	 */
	private volatile boolean enabled = true;
	
	public UiHandler() {
		this(null);
	}
	
	public UiHandler(Handler.Callback callback) {
		this.callback = callback;
		if (this.callback != null) {
			// The wrapping callback passes messages on only while enabled. When it returns false,
			// Handler falls back to its own handleMessage.
			handler = new Handler(Looper.getMainLooper(), new UiHandlerCallback());
		} else {
			handler = new Handler(Looper.getMainLooper());
		}
	}
	
	/**
	 * Returns false for a null Runnable or while disabled. The enabled check and the post happen
	 * under the same lock, so no Runnable can be queued after setEnabled(false) has emptied the
	 * queue.
	 */
	public boolean post2(Runnable runnable) {
		if (runnable != null) {
			synchronized (lock) {
				if (enabled) {
					handler.post(runnable);
					return true;
				}
			}
			Log.d("UiHandler", "UiHandler is disabled in post(). Dropping Runnable");
		}
		return false;
	}
	
	public boolean post(Runnable runnable) {
		return post2(runnable);
	}

	public boolean postDelayed(Runnable runnable, long delayMillis) {
		if (runnable != null) {
			synchronized (lock) {
				if (enabled) {
					handler.postDelayed(runnable, delayMillis);
					return true;
				}
			}
			Log.d("UiHandler", "UiHandler is disabled in post(). Dropping Runnable");
		}
		return false;
	}
	
	/**
	 * Takes neither the lock nor the enabled flag into account.
	 */
	public void removeCallback(Runnable runnable) {
		handler.removeCallbacks(runnable);
	}
	
	public void setEnabled(boolean enabled) {
		// Off the main thread this only prints a stack trace, and the change still goes ahead.
		checkMainThreadQuietly();
		synchronized (lock) {
			this.enabled = enabled;
			if (!this.enabled) {
				// A null token removes every pending Runnable and message on this handler.
				handler.removeCallbacksAndMessages(null);
			}
		}
	}
	
	public static boolean isMainThread() {
		return Looper.getMainLooper().getThread() == Thread
				.currentThread();
	}
	
	public static void checkMainThread() {
		if (!isMainThread()) {
			throw new IllegalStateException(
					"The method must been invoked in main thread.");
		}
	}
	
	public static void checkMainThreadQuietly() {
		try {
			checkMainThread();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	private class UiHandlerCallback implements Handler.Callback {
		
		@Override
		public boolean handleMessage(Message msg) {
			return enabled && callback != null && callback.handleMessage(msg);
		}
	}
}
