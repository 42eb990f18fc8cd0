/*
 * Routes an action by its thread name: "background thread" runs it at once on the calling dispatch
 * thread, and any other name posts it to the given Handler's looper.
 */
package com.norlelor.video.app.epg.home.action;

import android.os.Handler;

class ActionHandler {
	private Handler handler;
	
	ActionHandler(Handler handler) {
		this.handler = handler;
	}
	
	void dispatch(final Action action) {
		if("background thread".equals(action.threadName)){
			handleBackground(action);
		}else{
			handler.post(new Runnable() {
				@Override
				public void run() {
					handleUi(action);
				}
			});
		}
	}
	
	protected void handleBackground(Action action){
		
	}
	
	protected void handleUi(Action action){
		
	}
}
