package com.norlelor.video.app.player.aiwatch.bean;

public class AIWatchTagInfo {

	/**
	 * Defaults stay non-null until a setter passes null, which the JSON parser can do.
	 */
	private String mTitle = "";

	private String mId = "";

	private Boolean mIsDefaultSelected = false;

	/**
	 * Set by the adapter from the default or stored selection each time its row is bound.
	 */
	private Boolean mIsUserSelected = false;

	public Boolean getUserSelected() {
		return mIsUserSelected;
	}

	public void setUserSelected(Boolean mIsUserSelected) {
		this.mIsUserSelected = mIsUserSelected;
	}

	public String getId() {
		return mId;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public Boolean getIsDefaultSelected() {
		return mIsDefaultSelected;
	}

	public void setIsDefaultSelected(Boolean mIsSelected) {
		this.mIsDefaultSelected = mIsSelected;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}
}
