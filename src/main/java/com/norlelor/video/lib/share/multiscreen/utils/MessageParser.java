/*
 * Converts objects whose types are known only at runtime into this module's own model types, using
 * Reflector to read an enum constant's name() or to copy named fields one by one. The enum
 * converters compare that name against fixed constants and fall back to a default kind when
 * nothing matches or the reflective call fails. The object converters return null when the input
 * is null or any listed field is missing. toVideoList builds on toVideo and skips elements it
 * could not convert.
 */
package com.norlelor.video.lib.share.multiscreen.utils;

import com.norlelor.video.lib.share.multiscreen.coreservice.model.Action;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage.KeyKind;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage.PlayKind;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage.PushKind;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage.RequestKind;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage.SeekTimeKind;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.PushVideo;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Video;

import java.util.ArrayList;
import java.util.List;

public class MessageParser {

	/**
	 * Reads the source enum's name() reflectively; a failure leaves name null, which matches no
	 * branch and yields UNKOWN. For example, a null argument wraps Object.class, which has no name
	 * method, so the lookup throws ReflectException and the result is UNKOWN.
	 */
	public static KeyKind toKeyKind(Object object){
		String name = null;
		try {
			name = Reflector.forObject(object).call("name").get();
		} catch (ReflectException e) {
			e.printStackTrace();
		}
		if ("RIGHT".equals(name)) {
			return KeyKind.RIGHT;
		} else if ("UP".equals(name)) {
			return KeyKind.UP;
		} else if ("LEFT".equals(name)) {
			return KeyKind.LEFT;
		} else if ("DOWN".equals(name)) {
			return KeyKind.DOWN;
		} else if ("HOME".equals(name)) {
			return KeyKind.HOME;
		} else if ("CLICK".equals(name)) {
			return KeyKind.CLICK;
		} else if ("BACK".equals(name)) {
			return KeyKind.BACK;
		} else if ("MENU".equals(name)) {
			return KeyKind.MENU;
		} else if ("VOLUME_UP".equals(name)) {
			return KeyKind.VOLUME_UP;
		} else if ("VOLUME_DOWN".equals(name)) {
			return KeyKind.VOLUME_DOWN;
		} else {
			return KeyKind.UNKOWN;
		}
	}
	
	/**
	 * Returns null only for a null list. Otherwise it returns a new list in source order with
	 * unconvertible elements dropped, so it can be shorter than the input; an empty input gives an
	 * empty list.
	 */
	public static List<Video> toVideoList(List<?> list) {
		if (list == null) {
			return null;
		}
		List<Video> videos = new ArrayList<Video>();
		for (Object object : list) {
			Video video = toVideo(object);
			if (video != null) {
				videos.add(video);
			}
		}
		return videos;
	}
	
	/**
	 * Copies nine fields by name, which may be private or inherited because Reflector searches
	 * declared fields up the superclass chain. If any one field is absent, the whole object is
	 * discarded and null is returned, so a partly filled Video never escapes.
	 */
	public static Video toVideo(Object object) {
		if (object == null) {
			return null;
		} else {
			try {
				Reflector reflector = Reflector.forObject(object);
				Video video = new Video();
				video.aid = reflector.getField("aid").get();
				video.tvid = reflector.getField("tvid").get();
				video.history = reflector.getField("history").get();
				video.title = reflector.getField("title").get();
				video.collection_id = reflector.getField("collection_id").get();
				video.channel_id = reflector.getField("channel_id").get();
				video.program_id = reflector.getField("program_id").get();
				video.boss = reflector.getField("boss").get();
				video.ctype = reflector.getField("ctype").get();
				return video;
			} catch (ReflectException e) {
				e.printStackTrace();
				return null;
			}
		}
	}
	
	/**
	 * Only ONLINE and OFFLINE are matched; any other name, or a failed reflective call, maps to
	 * PULLVIDEO rather than to an unknown value.
	 */
	public static RequestKind toRequestKind(Object object) {
		
		Object name = null;
		
		try {
			name = Reflector.forObject(object).call("name").get();
		} catch (ReflectException e) {
			e.printStackTrace();
		}
		
		if ("ONLINE".equals(name)) {
			return RequestKind.ONLINE;
		} else if ("OFFLINE".equals(name)) {
			return RequestKind.OFFLINE;
		} else {
			return RequestKind.PULLVIDEO;
		}
	}
	
	/**
	 * Same all-or-nothing copy as toVideo over the larger push field set; a single missing field
	 * makes the result null.
	 */
	public static PushVideo toPushVideo(Object object) {
		if (object == null) {
			return null;
		} else {
			try {
				Reflector reflector = Reflector.forObject(object);
				PushVideo video = new PushVideo();
				
				video.aid = reflector.getField("aid").get();
				video.tvid = reflector.getField("tvid").get();
				video.collection_id = reflector.getField("collection_id").get();
				video.channel_id = reflector.getField("channel_id").get();
				video.res = reflector.getField("res").get();
				video.boss = reflector.getField("boss").get();
				video.ctype = reflector.getField("ctype").get();
				video.title = reflector.getField("title").get();
				video.history = reflector.getField("history").get();
				video.open_for_oversea = reflector.getField("open_for_oversea").get();
				video.platform = reflector.getField("platform").get();
				video.key = reflector.getField("key").get();
				video.session = reflector.getField("session").get();
				
				video.auth = reflector.getField("auth").get();
				video.timestamp = reflector.getField("timestamp").get();
				video.area = reflector.getField("area").get();
				video.v = reflector.getField("v").get();
				return video;
			} catch (ReflectException e) {
				e.printStackTrace();
				return null;
			}
		}
	}
	
	/**
	 * Unmatched or unreadable names give NONE.
	 */
	public static Action toAction(Object object) {
		Object name = null;
		
		try {
			name = Reflector.forObject(object).call("name").get();
		} catch (ReflectException e) {
			e.printStackTrace();
		}
		
		if ("BACK".equals(name)) {
			return Action.BACK;
		} else if ("CLICK".equals(name)) {
			return Action.CLICK;
		} else if ("SCREEN_SHOT".equals(name)) {
			return Action.SCREEN_SHOT;
		} else {
			return Action.NONE;
		}
	}
	
	/**
	 * Any name not listed, including a failed lookup, falls through to VOLUME, so VOLUME doubles
	 * as the catch-all.
	 */
	public static PlayKind toPlayKind(Object object) {
		Object name = null;
		
		try {
			name = Reflector.forObject(object).call("name").get();
		} catch (ReflectException e) {
			e.printStackTrace();
		}
		
		if ("PLAY".equals(name)) {
			return PlayKind.PLAY;
		} else if ("PAUSE".equals(name)) {
			return PlayKind.PAUSE;
		} else if ("STOP".equals(name)) {
			return PlayKind.STOP;
		} else if ("PREVIOUS".equals(name)) {
			return PlayKind.PREVIOUS;
		} else if ("NEXT".equals(name)) {
			return PlayKind.NEXT;
		} else if ("MUTE".equals(name)) {
			return PlayKind.MUTE;
		} else {
			return PlayKind.VOLUME;
		}
	}
	
	/**
	 * RELATIVE_COUNT is both its own match and the fallback for anything else, including a failed
	 * lookup.
	 */
	public static SeekTimeKind toSeekTimeKind(Object object) {
		Object name = null;
		
		try {
			name = Reflector.forObject(object).call("name").get();
		} catch (ReflectException e) {
			e.printStackTrace();
		}
		
		if ("ABSOLUTE_TIME".equals(name)) {
			return SeekTimeKind.ABSOLUTE_TIME;
		} else if ("ABSOLUTE_COUNT".equals(name)) {
			return SeekTimeKind.ABSOLUTE_COUNT;
		} else if ("RELATIVE_TIME".equals(name)) {
			return SeekTimeKind.RELATIVE_TIME;
		} else {
			return SeekTimeKind.RELATIVE_COUNT;
		}
	}
	
	/**
	 * Anything other than VIDEO or MUSIC, including a failed lookup, becomes PHOTO.
	 */
	public static PushKind toPushKind(Object object) {
		Object name = null;
		
		try {
			name = Reflector.forObject(object).call("name").get();
		} catch (ReflectException e) {
			e.printStackTrace();
		}
		
		if ("VIDEO".equals(name)) {
			return PushKind.VIDEO;
		} else if ("MUSIC".equals(name)) {
			return PushKind.MUSIC;
		} else {
			return PushKind.PHOTO;
		}
	}
}
