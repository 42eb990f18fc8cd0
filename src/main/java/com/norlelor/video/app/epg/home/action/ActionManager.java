/*
 * Singleton front end for tagged action queues: callers register a tag, resume it, then post
 * runnables that run one at a time on the main thread. Posting wraps the runnable in an Action
 * bound to the shared dispatcher and hands it to the queue manager. The manager's background
 * thread releases a tag's next action only after actionDone is called for that tag or the previous
 * action's delay has elapsed.
 */
package com.norlelor.video.app.epg.home.action;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class ActionManager {

	private static ActionManager instance = null;
	/**
	 * Bound to the main looper, so "ui thread" actions run on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private ActionHandler dispatcher = new ActionHandler(handler) {
		@Override
		protected void handleUi(Action action) {
			super.handleUi(action);
			runAction(action);
		}

		@Override
		protected void handleBackground(Action action) {
			super.handleBackground(action);
			runAction(action);
		}

		// A runnable wins over the queue's listener; the listener runs only when no runnable is
		// set.
		void runAction(Action action) {
			if (action.runnable != null) {
				action.runnable.run();
			} else if (action.listener != null) {
				action.listener.onAction(action);
			}
		}
	};
	private ActionQueueManager queueManager = new ActionQueueManager();

	private ActionDispatchThread loopThread = new ActionDispatchThread(
			queueManager);

	public static ActionManager getInstance() {
		if (instance == null) {
			synchronized (ActionManager.class) {
				if (instance == null) {
					instance = new ActionManager();
				}
			}
		}
		return instance;
	}

	private ActionManager() {
		// The dispatch thread starts as soon as the singleton is built.
		loopThread.start();
	}

	public void register(String tag, ActionListener listener) {
		LogUtils.d("ActionManager", "register:"+tag);
		if (!TextUtils.isEmpty(tag)) {
			// A repeated tag keeps its first queue and listener, and an empty tag is ignored.
			queueManager.addQueue(tag, listener);
		}
	}
	public void registerTag(String tag) {
		LogUtils.d("ActionManager", "register:"+tag);
		if (!TextUtils.isEmpty(tag)) {
			register(tag,null);
		}
	}

	public void unregister(String tag) {
		LogUtils.d("ActionManager", "unregister:"+tag);
		// Removing the queue drops its pending actions, and later posts to this tag are ignored.
		queueManager.removeQueue(tag);
	}

	public void resume(String tag) {
		// Only a resumed queue is served; a new queue starts in the "create" state and must be
		// resumed before its actions run.
		queueManager.resumeQueue(tag);
	}

	public void pause(String tag) {
		queueManager.pauseQueue(tag);
	}

	public void postUiAction(String tag, Runnable runnable) {
		if (TextUtils.isEmpty(tag)) {
			throw new NullPointerException("tag is null");
		}
		if (runnable == null) {
			throw new NullPointerException("action is null");
		}

		Action action = new Action();
		action.runnable = runnable;
		action.dispatcher = dispatcher;
		action.threadName = "ui thread";
		queueManager.enqueueAction(tag, action);
	}

	public void postUiActionDelayed(String tag, Runnable runnable, long delay) {
		if (TextUtils.isEmpty(tag)) {
			throw new NullPointerException("tag is null");
		}
		if (runnable == null) {
			throw new NullPointerException("action is null");
		}

		Action action = new Action();
		action.runnable = runnable;
		action.threadName = "ui thread";
		// The delay is the longest the queue waits for actionDone after this action is taken, not
		// a delay before it starts.
		action.doneTimeOut = delay;
		action.dispatcher = dispatcher;

		queueManager.enqueueAction(tag, action);

	}

	public void actionDone(String tag) {
		// Call this when a posted action finishes, or the tag's next action waits for the timeout,
		// or forever if there is none.
		queueManager.markActionDone(tag);
	}

}
