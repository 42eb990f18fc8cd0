/*
 * Builds query URLs for the app-store backend from a base URL fixed at construction, and hands
 * each one to CommonUtils.fetchJson with the response class to parse into. Each method joins its
 * arguments into the query string in parameter order, so an argument's position decides which key
 * it fills. The StringBuilder itself, not its string, is passed on, and only getAppDetail logs the
 * finished URL.
 */
package com.norlelor.video.app.epg.appstore.detail.rest;

import com.norlelor.video.app.epg.appstore.detail.model.AppCategoriesResponse;
import com.norlelor.video.app.epg.appstore.detail.model.AppDetailResponse;
import com.norlelor.video.app.epg.appstore.detail.model.RecommendResponse;
import com.norlelor.video.app.epg.appstore.detail.model.StatusResponse;
import com.norlelor.video.app.epg.appstore.detail.util.CommonUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class AppBackendRest
{

    /**
     * Prefix of every request URL; the paths appended to it start with a slash, so a trailing
     * slash here would produce a double slash.
     */
    private String baseUrl;

    public AppBackendRest(String s)
    {
        baseUrl = s;
    }

    public AppCategoriesResponse getCategories(int i, String s)
    {
        StringBuilder stringbuilder = new StringBuilder();
        // Values are appended as given, so callers pass them already in query-string form; a null
        // String becomes the literal text null.
        stringbuilder.append(baseUrl).append("/apis/app/categories.action?").append("parent_id=").append(i).append("&agent_type=").append(s);
        return (AppCategoriesResponse)CommonUtils.fetchJson(stringbuilder, AppCategoriesResponse.class);
    }

    public AppDetailResponse getAppDetail(String s, String s1, String s2, String s3, String s4, String s5)
    {
        StringBuilder stringbuilder = new StringBuilder();
        // The six arguments fill app_id, app_package_name, app_ver, fields, agent_type and uuid,
        // in that order.
        stringbuilder.append(baseUrl).append("/apis/app/info.action?").append("app_id=").append(s).append("&app_package_name=").append(s1).append("&app_ver=").append(s2).append("&fields=").append(s3).append("&agent_type=").append(s4).append("&uuid=").append(s5);
        String s6 = stringbuilder.toString();
        LogUtils.i("AppBackendRest", (new StringBuilder("appDetail:")).append(s6).toString());
        return (AppDetailResponse)CommonUtils.fetchJson(stringbuilder, AppDetailResponse.class);
    }

    public StatusResponse modifyApp(String s, String s1, String s2, String s3, String s4, String s5)
    {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(baseUrl).append("/apis/app/modify.action?").append("authcookie=").append(s).append("&device_id=").append(s1).append("&app_ids=").append(s2).append("&app_vers=").append(s3).append("&op_type=").append(s4).append("&agent_type=").append(s5);
        return (StatusResponse)CommonUtils.fetchJson(stringbuilder, StatusResponse.class);
    }

    public RecommendResponse getRecommend(String s, String s1, int i, String s2, String s3, String s4, String s5, String s6)
    {
        StringBuilder stringbuilder = new StringBuilder();
        // rltfmt=json is fixed in the path, so every later key starts with an ampersand; the int
        // argument fills rltnum.
        stringbuilder.append(baseUrl).append("/apis/app/recommand/byapp.action?rltfmt=json").append("&area=").append(s).append("&platform=").append(s1).append("&rltnum=").append(i).append("&uid=").append(s2).append("&ppuid=").append(s3).append("&qipu_id=").append(s4).append("&rating=").append(s5).append("&agent_type=").append(s6);
        return (RecommendResponse)CommonUtils.fetchJson(stringbuilder, RecommendResponse.class);
    }
}
