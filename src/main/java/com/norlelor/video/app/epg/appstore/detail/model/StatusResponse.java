/*
 * Plain holder carrying only a status code and message, with no data payload.
 */
package com.norlelor.video.app.epg.appstore.detail.model;

public class StatusResponse {
	public String code;
	public String msg;
}
