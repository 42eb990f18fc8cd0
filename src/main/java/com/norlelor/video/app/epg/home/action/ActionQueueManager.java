/*
 * Guards all tag queues with one lock and one condition, and supplies the dispatch thread's
 * blocking takeAction. Every change signals the condition so the waiting thread rechecks.
 * takeAction serves the first resumed queue in HashMap iteration order and returns its head when
 * that queue is ready. Otherwise it waits until markActionDone, the held action's timeout, or
 * another change.
 */
package com.norlelor.video.app.epg.home.action;

import android.os.SystemClock;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class ActionQueueManager {
	private Lock lock =new ReentrantLock();
	private Condition condition = lock.newCondition();
	private final Map<String, ActionQueue> queues = new HashMap<String, ActionQueue>();
	
	public void addQueue(String tag, ActionListener listener) {
		lock.lock();
		try {
			if (!queues.containsKey(tag)) {
				ActionQueue queue = new ActionQueue(tag, listener);
				queues.put(tag, queue);
				queue.onCreate();
				condition.signal();
			}
		} finally {
			lock.unlock();
		}
		
	}

	public void removeQueue(String tag) {
		lock.lock();
		try {
			if (queues.containsKey(tag)) {
				ActionQueue queue =  queues.remove(tag);
				queue.onDestroy();
				condition.signal();
			}
		} finally {
			lock.unlock();
		}
	}

	public void pauseQueue(String tag) {
		lock.lock();
		try {
			ActionQueue queue = queues.get(tag);
			if (queue != null) {
				queue.onPause();
				condition.signal();
			}
		} finally {
			lock.unlock();
		}
	}

	public void resumeQueue(String tag) {
		lock.lock();
		try {
			ActionQueue queue = queues.get(tag);
			if (queue != null) {
				queue.onResume();
				condition.signal();
			}
		} finally {
			lock.unlock();
		}
	}

	public void enqueueAction(String tag, Action action) {
		lock.lock();
		try {
			ActionQueue queue = queues.get(tag);
			if (queue != null) {
				action.targetTag = tag;
				queue.enqueue(action);
				condition.signal();
			}
		} finally {
			lock.unlock();
		}
	}

	public Action takeAction() throws InterruptedException {
		lock.lock();
		try {
			Map.Entry<String, ActionQueue> entry;
			while(true){
				// Only one resumed queue is looked at per pass; if it is empty or busy, other
				// resumed queues are not tried and the thread waits.
				entry = findResumedQueue();
				if(entry == null){
					LogUtils.d("ActionQueueManager","there is no resume actionqueue\uff0cwaiting");
					condition.await();
					continue;
				}
				LogUtils.d("ActionQueueManager", "current tag is "+entry.getKey());
				ActionQueue queue = entry.getValue();

				if(queue.isReady()){
					Action action = entry.getValue().take();
					if(action != null) {
						return action;
					}
					LogUtils.d("ActionQueueManager","this resume action queue is empty!,waiting");
					// Empty queue: wait for an enqueue or a state change, then start over.
					condition.await();
				}else{
					LogUtils.d("ActionQueueManager", "Previous action is not done!");
					long during = SystemClock.uptimeMillis();
					// A timeout of zero or less means the action holds its queue until
					// markActionDone.
					if(queue.getTimeout()<=0){
						LogUtils.d("ActionQueueManager", "waiting for action done!");
						condition.await();
					}else{
						// Example: taken at 1000 with timeout 300, at 1300 or later the action is
						// marked done here and the loop takes the next one.
						if((queue.getLastTakeTime()+queue.getTimeout()) <= during ){
							// The lock is reentrant, so this nested call from inside takeAction
							// can acquire it again.
							markActionDone(entry.getKey());
							LogUtils.d("ActionQueueManager", "time out, action done!");
							continue;
						}else{
							// Remaining wait, for example 1000 + 300 - 1200 = 100 ms; any signal
							// wakes the thread earlier.
							during = queue.getLastTakeTime() + queue.getTimeout() - during;
							LogUtils.d("ActionQueueManager", "waiting for action done!");
							condition.await(during, TimeUnit.MILLISECONDS);
						}
					}

				}


			}
		} finally {
			lock.unlock();
		}
	}
	
	private Map.Entry<String,ActionQueue> findResumedQueue(){
		for(Map.Entry<String, ActionQueue> entry : queues.entrySet()){
			// States are plain strings, and only the exact value "resume" qualifies.
			if("resume".equals(entry.getValue().getState())){
				return entry;
			}
		}
		return null;
	}

	public void markActionDone(String tag) {
		lock.lock();
		try {
			ActionQueue queue = queues.get(tag);
			if (queue != null) {
				queue.setReady(true);
				condition.signal();
			}
		} finally {
			lock.unlock();
		}
	}
}
