/*
 * Plain holder pairing a status code and message with one app's detail.
 */
package com.norlelor.video.app.epg.appstore.detail.model;

public class AppDetailResponse {
	public String code;
	public String msg;
	public AppDetail data;
}
