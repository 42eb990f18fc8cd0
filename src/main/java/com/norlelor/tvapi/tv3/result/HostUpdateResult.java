/*
 * Holds the upgrade answer's version, tip text and download url as three plain strings.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * Answer of the app upgrade call: the offered version, its tip and its APK's address.
 */
public class HostUpdateResult extends ApiResult {
    public String version;
    public String upTip;
    public String url;
}
