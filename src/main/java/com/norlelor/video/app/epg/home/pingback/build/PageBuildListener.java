/*
 * The callback type that HomePresenter's PageBuildListeners calls after each home page build; the
 * returned flag is not read there.
 */
package com.norlelor.video.app.epg.home.pingback.build;

/**
 * Told when a home page has been built (errorCode 1) or could not be (other codes); returns
 * whether it handled the news.
 */
public interface PageBuildListener {
    boolean onPageBuild(int errorCode, Object msg);
}
