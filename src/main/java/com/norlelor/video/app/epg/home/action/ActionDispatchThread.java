/*
 * Worker thread that loops, blocking in the queue manager until an action is released, then hands
 * each action to the dispatcher stored on it.
 */
package com.norlelor.video.app.epg.home.action;

class ActionDispatchThread extends Thread {
	private ActionQueueManager queueManager;
	private volatile boolean stopped = false;
	
	public ActionDispatchThread(ActionQueueManager queueManager) {
		this.queueManager = queueManager;
	}
	
	@Override
	public void run() {
		super.run();
		while(!stopped) {
			Action action = null;
			try {
				action = queueManager.takeAction();
			} catch (InterruptedException e) {
				// An interrupt leaves action null, so the loop just asks for the next action
				// again.
				e.printStackTrace();
			}
			if(action != null) {
				action.dispatcher.dispatch(action);
			}
		}
	}
}
