/*
 * Plain holder with no checks; verCode stays 0 and verName null until set.
 */
package com.norlelor.video.app.epg.appstore.detail.model;

/**
 * Version code and name of an installed package.
 */
public class VersionInfo {
	private int verCode;
	private String verName;

	public int getVerCode() {
		return verCode;
	}

	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}

	public void setVerName(String verName) {
		this.verName = verName;
	}
}
