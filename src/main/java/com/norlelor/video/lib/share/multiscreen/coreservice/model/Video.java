/*
 * Plain data carrier; every field starts as an empty string, so unset fields are not null unless a
 * copy writes null into them.
 */
package com.norlelor.video.lib.share.multiscreen.coreservice.model;

/**
 * One video of a list that the phone pushes; the fields are copied by name from the library's
 * message.
 */
public class Video extends DlnaMessage {
	public String aid = "";
	public String tvid = "";
	public String history = "";
	public String title = "";
	public String collection_id = "";
	public String channel_id = "";
	public String program_id = "";
	public String boss = "";
	public String ctype = "";
}
