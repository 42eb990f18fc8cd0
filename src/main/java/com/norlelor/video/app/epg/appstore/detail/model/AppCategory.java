package com.norlelor.video.app.epg.appstore.detail.model;

/**
 * One entry of the category list reply.
 */
public class AppCategory {
}
