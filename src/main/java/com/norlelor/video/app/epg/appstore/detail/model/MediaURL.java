/*
 * Plain holder for one media entry: its type string and its URL.
 */
package com.norlelor.video.app.epg.appstore.detail.model;

public class MediaURL {
	public String type;
	public String url;
}
