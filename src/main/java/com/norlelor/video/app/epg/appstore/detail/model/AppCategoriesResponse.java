/*
 * Plain holder pairing a status code and message with a list of categories.
 */
package com.norlelor.video.app.epg.appstore.detail.model;

import java.util.ArrayList;

public class AppCategoriesResponse {
	public String code;
	public String msg;
	public int next;
	public ArrayList<AppCategory> data;
}
