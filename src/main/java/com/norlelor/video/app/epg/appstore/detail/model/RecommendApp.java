/*
 * Plain field holder for one recommended app's metadata. Nearly every value is a string, and
 * media_list nests MediaURL entries.
 */
package com.norlelor.video.app.epg.appstore.detail.model;

import java.util.ArrayList;

public class RecommendApp {
	public String total_download;
	/**
	 * Unlike the other size and count fields, this one is numeric rather than a string.
	 */
	public long package_size;
	public String id;
	public String name;
	public String logo_url;
	public String version_code;
	public String version_name;
	public String latest_version;
	public String app_desc;
	public String app_desc_detail;
	public String app_type;
	public String top_category_id; //应用所属顶级类别
	public String download_url;
	public String developer_id;
	public String developer_name;
	public String package_name;
	public String app_rate;
	public String app_id;
	public ArrayList<MediaURL> media_list;
	public String publish_time;
	
}
