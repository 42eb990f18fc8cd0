/*
 * Public fields with no logic; any field the parsed reply lacks stays null.
 */
package com.norlelor.video.app.epg.appstore.detail.model;

import java.util.ArrayList;

/**
 * Recommendation reply; code and msg carry the server status, data the recommended apps.
 */
public class RecommendResponse {
	public String code;
	public String msg;
	public ArrayList<RecommendApp> data;
}
