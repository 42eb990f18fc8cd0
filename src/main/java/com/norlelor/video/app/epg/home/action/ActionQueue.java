/*
 * Holds one tag's pending actions in FIFO order, with a lifecycle state string and a ready flag.
 * take removes the head, records its timeout and the take time, and clears ready. No further
 * action leaves until the manager sets ready again.
 */
package com.norlelor.video.app.epg.home.action;

import android.os.SystemClock;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

class ActionQueue {
	private List<Action> actions = new ArrayList<Action>();
	private ActionListener listener;
	private String tag;
	private String state = "create";
	private boolean ready = true;// 是否可以goto下一个action了
	private long timeout = 0;
	/**
	 * Uptime in milliseconds at the last take; together with timeout it fixes when the held action
	 * counts as done.
	 */
	private long lastTakeTime;

	public ActionQueue(String tag, ActionListener listener) {
		this.tag = tag;
		this.listener = listener;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public boolean isReady() {
		return ready;
	}

	public long getTimeout() {
		return timeout;
	}

	public long getLastTakeTime() {
		return lastTakeTime;
	}

	private void clearActions() {
		actions.clear();
	}

	public void enqueue(Action action) {
		// Every action gets this queue's listener, which may be null.
		action.listener =  listener;
		actions.add(action);
	}

	public Action take() {
		Action action = null;
		if (actions.size() > 0) {
			action = actions.remove(0);
			timeout = action.doneTimeOut;
			lastTakeTime = SystemClock.uptimeMillis();
			ready = false;
			LogUtils.d("ActionQueue", "take action :"+ action.toString());
		}
		
		return action;
	}

	public void onCreate() {
		this.state = "create";
	}

	public void onDestroy() {
		this.state = "destroy";
		clearActions();
	}

	public void onPause() {
		this.state = "pause";
	}

	public void onResume() {
		this.state = "resume";
	}

	public String getState() {
		return this.state;
	}
}
