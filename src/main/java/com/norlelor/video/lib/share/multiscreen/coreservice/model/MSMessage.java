/*
 * Groups the message-kind enums: key kinds feed KeyEventDispatcher, request kinds go to the
 * request listener and the service, and push, play and seek kinds go to the playback listener.
 */
package com.norlelor.video.lib.share.multiscreen.coreservice.model;

/**
 * The kinds of multi-screen messages; MessageParser maps the library's enums onto these by name.
 */
public class MSMessage {

	public enum KeyKind {
		UP, DOWN, LEFT, RIGHT, CLICK, BACK, MENU, HOME, VOLUME_UP, VOLUME_DOWN, UNKOWN
	}

	public enum RequestKind {
		ONLINE, OFFLINE, PULLVIDEO
	}

	public enum PushKind {
		VIDEO, MUSIC, PHOTO
	}

	public enum PlayKind {
		PLAY, PAUSE, STOP, PREVIOUS, NEXT, MUTE, VOLUME
	}

	public enum SeekTimeKind {
		ABSOLUTE_TIME, ABSOLUTE_COUNT, RELATIVE_TIME, RELATIVE_COUNT
	}
}
