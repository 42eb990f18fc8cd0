/*
 * Carries what an action needs to travel from a queue to its dispatcher: message data, an optional
 * runnable, the chosen thread and a done timeout.
 */
package com.norlelor.video.app.epg.home.action;

/**
 * One queued unit of work; the dispatch thread hands it to its dispatcher, which runs the runnable
 * if set, otherwise the queue's listener.
 */
public class Action {
	/**
	 * Package-private, like runnable and dispatcher, so only code in this package wires them.
	 */
	ActionListener listener;
	public int what;
	public int arg1;
	public int arg2;
	public String tag;
	public String message;
	public Object obj;
	
	Runnable runnable;
	
	ActionHandler dispatcher;
	
	/**
	 * Set when the action is enqueued; stays null if no queue with that tag exists.
	 */
	String targetTag;
	
	// "ui thread" runs the action through the main thread handler,
	// "background thread" runs it directly on the dispatch thread
	// The default value is ui thread
	String threadName = "ui thread";
	
	// <= 0, waiting never ends until the action is marked done
	// > 0, time in milliseconds after which the action counts as done
	long doneTimeOut = 0;
	
	@Override
	public String toString() {
		// Leaves out the listener, runnable, dispatcher and thread name, so two logged actions may
		// print alike.
		return "Action{" +
				"doneTimeOut=" + doneTimeOut +
				", what=" + what +
				", arg1=" + arg1 +
				", arg2=" + arg2 +
				", tag='" + tag + '\'' +
				", message='" + message + '\'' +
				", obj=" + obj +
				", targetTag='" + targetTag + '\'' +
				'}';
	}
}
