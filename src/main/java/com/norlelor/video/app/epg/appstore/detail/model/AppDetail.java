package com.norlelor.video.app.epg.appstore.detail.model;

/**
 * One app as the detail reply describes it; it has the fields of an app entry.
 */
public class AppDetail extends RecommendApp {
}
