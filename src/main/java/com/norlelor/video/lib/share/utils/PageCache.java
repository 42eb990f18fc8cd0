/*
 * Lets callers post Runnables through an Android Handler without the handler queue holding them
 * directly. Each post wraps the Runnable in a TaskNode, links that node right after the
 * Runnable-less head of a doubly linked list, and queues the node's WeakRunnable handle. When the
 * handle runs, it unlinks its node and then runs the Runnable. removeCallbacks finds the node by
 * identity, unlinks it and drops its handle from the queue. Messages go straight to the handler,
 * which passes them to a weakly held Callback; every node shares one ReentrantLock.
 */
package com.norlelor.video.lib.share.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 轻量级Cache，对外提供和Handler一致的post/remove接口，
 * 投递的Runnable通过WeakReference持有
 * <br/>
 * 线程安全的Cache
 */
public class PageCache {
	/**
	 * 过期的元素使用WeakReference，
	 */
	static class WeakRunnable implements Runnable {
		/**
		 * Weak so the queued handle alone keeps neither the caller's Runnable nor its node
		 * reachable.
		 */
		private final WeakReference<Runnable> runnableRef;
		private final WeakReference<TaskNode> nodeRef;


		WeakRunnable(WeakReference<Runnable> runnableRef, WeakReference<TaskNode> nodeRef) {
			this.runnableRef = runnableRef;
			this.nodeRef = nodeRef;
		}


		@Override
		public void run() {
			Runnable runnable = runnableRef.get();
			TaskNode node = nodeRef.get();
			// The node is unlinked before the Runnable runs, so it leaves the list even if run
			// throws, and a re-post from inside run adds a fresh node.
			if (node != null) {
				node.remove();
			}
			if (runnable != null) {
				runnable.run();
			}
		}
	}
	static class TaskNode {

		/**
		 * 指向真实的Runnable，结合{@link #handle} 实现过期key的“弱引用”
		 */
		@NonNull
		final Runnable runnable;
		@NonNull
		final WeakRunnable handle;
		@Nullable
		TaskNode next;
		@Nullable
		TaskNode prev;

		/**
		 * 这个Lock保证{@link #prev},{@link #next}增删更新的一致性，以及Cache在读写的互斥性
		 */
		@NonNull
		Lock lock;

		public TaskNode(@NonNull Lock lock, @NonNull Runnable runnable) {
			this.runnable = runnable;
			this.lock = lock;
			// Each node gets its own handle, so posting the same Runnable twice queues two
			// different handles.
			this.handle = new WeakRunnable(new WeakReference<Runnable>(runnable), new WeakReference<TaskNode>(this));
		}

		/**
		 * Unlinking an already unlinked node changes nothing, because prev and next are both null.
		 * The handle is returned so the caller can cancel it on the handler.
		 */
		public WeakRunnable remove() {
			lock.lock();
			try {
				if (prev != null) {
					prev.next = next;
				}
				if (next != null) {
					next.prev = prev;
				}
				prev = null;
				next = null;
			} finally {
				lock.unlock();
			}
			return handle;
		}

		/**
		 * Inserts node directly after this one, so the newest post sits nearest the head.
		 */
		public void addFirst(@NonNull TaskNode node) {
			lock.lock();
			try {
				if (next != null) {
					next.prev = node;
				}
				node.next = next;
				next = node;
				node.prev = this;
			} finally {
				lock.unlock();
			}
		}

		@Nullable
		public WeakRunnable findAndRemove(Runnable runnable) {
			lock.lock();
			try {
				// Matching uses ==, not equals. The walk stops at the first hit, the most recent
				// post, so a Runnable posted twice needs two removeCallbacks calls.
				for (TaskNode current = next; current != null; current = current.next) {
					if (current.runnable == runnable) {
						// remove() locks the same lock again while it is already held here; this
						// works only because the lock is reentrant.
						return current.remove();
					}

				}
			} finally {
				lock.unlock();
			}
			return null;
		}
	}

	private final CallbackHandler handler;

	/**
	 * Strong reference that keeps the callback reachable as long as this PageCache, because the
	 * handler holds it only weakly.
	 */
	private final Handler.Callback callback;
	private static class CallbackHandler extends Handler {
		private final WeakReference<Callback> callbackRef;

		CallbackHandler() {
			super();
			// Without a callback, handleMessage drops every message.
			callbackRef = null;
		}

		CallbackHandler(Looper looper) {
			super(looper);
			callbackRef = null;
		}

		CallbackHandler(Looper looper, WeakReference<Callback> callbackRef) {
			super(looper);
			this.callbackRef = callbackRef;
		}

		@Override
		public void handleMessage(@NonNull Message msg) {
			if (callbackRef != null) {
				final Callback callback = callbackRef.get();
				if (callback != null) {
					callback.handleMessage(msg);
				}
			}
		}
	}

	public PageCache() {
		this.callback = null;
		// The no-argument Handler constructor binds to the calling thread's Looper.
		this.handler = new CallbackHandler();
	}

	public PageCache(@NonNull Looper looper) {
		this.callback = null;
		this.handler = new CallbackHandler(looper);
	}

	public PageCache(@NonNull Looper looper, @NonNull Handler.Callback callback) {
		this.callback = callback;
		this.handler = new CallbackHandler(looper, new WeakReference<Handler.Callback>(callback));
	}

	/**
	 * Must stay declared above head, because field initializers run in textual order and head
	 * needs this lock.
	 */
	private Lock lock = new ReentrantLock();

	/**
	 * 维护link table形式的Cache，头节点不持有Runnable
	 */
	@VisibleForTesting
	final TaskNode head = new TaskNode(lock, null);

	public final boolean post(@NonNull Runnable r) {
		return handler.post(wrapRunnable(r));
	}

	public final boolean postDelayed(Runnable runnable, long delayMillis) {
		return handler.postDelayed(wrapRunnable(runnable), delayMillis);
	}

	/**
	 * When nothing matches, for example the Runnable already ran, nothing is removed from the
	 * handler.
	 */
	public final void removeCallbacks(Runnable runnable) {
		WeakRunnable weakRunnable = head.findAndRemove(runnable);
		if (weakRunnable != null) {
			handler.removeCallbacks(weakRunnable);
		}
	}

	public final boolean sendMessageDelayed(Message msg, long delayMillis) {
		return handler.sendMessageDelayed(msg, delayMillis);
	}

	public final void removeCallbacksAndMessages(Object token) {
		// Acts on the handler queue only; the node list is left as it is.
		handler.removeCallbacksAndMessages(token);
	}


	private WeakRunnable wrapRunnable(@NonNull Runnable r) {
		// @NonNull is only an annotation, so null is rejected here, including from postDelayed.
		if (r == null) {
			throw new NullPointerException("Runnable can't be null");
		}
		TaskNode node = new TaskNode(lock, r);
		head.addFirst(node);
		return node.handle;
	}

}
