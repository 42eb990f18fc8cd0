/*
 * Fixed values shared by the album list screens: the all-values filter tag and the tag focus
 * delay.
 */
package com.norlelor.video.app.epg.ui.albumlist.constant;

public class AlbumListConstants {
    /** The tag that stands for every value of a filter. */
    public static final String ALL_TAG = "All";
    /** How long focus rests on a tag before its page loads, in milliseconds. */
    public static final int FOCUS_DELAY = 300;
}
