/*
 * Mutable holder pairing a title with an album id, both readable and settable after construction.
 */
package com.norlelor.video.player.lib.app.common;

public class LoadingInfo {
	private String title;
	private String albumId;
	
	public String getTitle() {
		return title;
	}

	public String getAlbumId() {
		return albumId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
	
	/**
	 * Starts both fields as empty strings, so the getters return null only if a setter or the
	 * other constructor is given null.
	 */
	public LoadingInfo() {
		this("", "");
	}

	public LoadingInfo(String title, String albumId) {
		this.title = title;
		this.albumId = albumId;
	}

}
