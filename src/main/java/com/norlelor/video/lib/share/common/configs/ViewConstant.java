/*
 * Holds enums shared by view code; AlbumView takes an AlbumViewType when it is built.
 */
package com.norlelor.video.lib.share.common.configs;

/**
 * Constants of the app's common views.
 */
public class ViewConstant {

    /** The shapes of an album view. */
    public enum AlbumViewType {
        VERTICAL, HORIZONTAL, SEARCH_RESULT_VERTICAL
    }
}
