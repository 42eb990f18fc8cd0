/*
 * Plain mutable holder for one episode's id, name, image URL and its vip, trailer, finished and
 * locked flags, with no validation.
 */
package com.norlelor.video.widget.episode;

public class EpisodeVideoInfo {

	private String videoId;

	private String videoName;

	private String videoImageUrl;

	/**
	 * vip and trailer can be set but have no getter here; of the flags only finished and locked
	 * can be read back.
	 */
	private boolean vip;

	private boolean trailer;

	private boolean finished;

	private boolean locked;

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoImageUrl() {
		return videoImageUrl;
	}

	public void setVideoImageUrl(String videoImageUrl) {
		this.videoImageUrl = videoImageUrl;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public void setTrailer(boolean isTrailer) {
		this.trailer = isTrailer;
	}

	public void setFinished(boolean isFinished) {
		this.finished = isFinished;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setLocked(boolean isLocked) {
		this.locked = isLocked;
	}

	public boolean isLocked() {
		return locked;
	}

}
