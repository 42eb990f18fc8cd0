/*
 * Declares the operations of a multiscreen core service: queueing or sending keys, sending
 * requests with a session, pushing videos, performing actions, checking codes, timestamps and
 * indexes, reading the notify state and current position, and adding videos. The nested listeners
 * are callback shapes for key kinds, request kinds with a string, and plain int values.
 */
package com.norlelor.video.lib.share.multiscreen.coreservice;

import com.norlelor.video.lib.share.multiscreen.coreservice.model.Action;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Notify;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.PushVideo;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Video;

import java.util.List;

public interface CoreService
{
	public interface KeyListener
	{
		public void onKey(MSMessage.KeyKind kind);
	}
	
	public interface RequestListener
	{
		public void onRequest(MSMessage.RequestKind kind,String para);
	}
	
	public interface IntListener
	{
		public void onValue(int para);
	}
	
	void queueKey (MSMessage.KeyKind kind);
	
	void sendKey (MSMessage.KeyKind kind);
	
	void sendRequest (MSMessage.RequestKind kind, String session);
	
	void pushVideo(PushVideo video);
	
	boolean performAction(Action action);
	
	boolean isValidCode (String code);
	
	boolean isValidTimestamp (long timestamp);
	
	boolean isValidIndex (int index);
	
	Notify getNotify ();
	
	long getCurrentPosition();
	
	boolean addVideos(List<Video> videos);
}
