/*
 * Keeps one process-wide list of broadcast actions and looks up the receiver for an action name.
 * Registration and lookup are synchronized, and the copy-on-write list also lets describeActions
 * iterate without a lock.
 */
package com.norlelor.video.lib.share.ifimpl.openplay.broadcast;

import android.util.Log;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast.ActionReceiver;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast.BroadcastAction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BroadcastRegistry {
	
	private static BroadcastRegistry instance = new BroadcastRegistry();

	private final String tag = this.getClass().getName();
	
	private final List<BroadcastAction> actions = new CopyOnWriteArrayList<BroadcastAction>();
	
	private BroadcastRegistry(){
	}
	
	public static BroadcastRegistry getInstance(){
		return instance;
	}
	
	/**
	 * Returns false for null and for an action already held, as judged by equals. The check and
	 * the add run under one lock, so two threads cannot add the same action twice.
	 */
	public synchronized boolean addAction(BroadcastAction ba){
		boolean result = false;
		if(ba == null){
			return result;
		}
		if(!actions.contains(ba)){
			result = actions.add(ba);
		}
		return result;
	}
	
	/**
	 * Names match ignoring case, and the earliest registered match wins. A null name, or no match
	 * at all, returns null.
	 */
	public synchronized ActionReceiver findReceiver(String action){
		ActionReceiver ar = null;
		for(BroadcastAction regedAciton:actions){
			if(action != null && regedAciton.getName() != null && action.equalsIgnoreCase(regedAciton.getName())){
				ar = regedAciton.getReceiver();
				return ar;
			}
		}
		Log.d(tag, "not find the BroadcastAction,return null. ");
		return ar;
	}
	
	/**
	 * Each action's text is followed by ";", so two actions give "A;B;" and an empty list gives
	 * "".
	 */
	public String describeActions(){
		StringBuffer sb = new StringBuffer();
		for(BroadcastAction regedAciton:actions){
			sb.append(regedAciton.toString()).append(";");
		}
		return sb.toString();
	}
}
