/*
 * Holds one fixed title string shared by the foot pages.
 */
package com.norlelor.video.app.epg.ui.albumlist.constant;

public class FootTitles {
    /** Title of the play history and favourites pages. */
    public static final String FOOT_TITLE = "My records";
}
