package com.norlelor.video.lib.share.uikit2.action.server.data;

/**
 * Holds the qipu id and title that parseActionRouteInfo extracts from jump JSON.
 */
public class RouteDataInfo {
	public String qipuId;
	public String title;
}
