/*
 * Public snake_case fields, one per server key, with no logic; every field stays null or 0 until
 * it is filled.
 */
package com.norlelor.video.lib.share.uikit2.loader.data;

/**
 * An app of an app card, as the server sends it.
 */
public class AppStore {
    public String app_id;
    public String app_name;
    public String app_package_name;
    public String app_download_url;
    public String app_image_url;
    public int app_type;
}
