/*
 * Maps a tag name to a page by a linear search over the enum's values.
 */
package com.norlelor.video.app.epg.ui.albumlist.enums;

/**
 * The pages of the record (history) screen's left bar, by the tag name they are shown under.
 */
public class IFootEnum {

    public enum FootLeftRefreshPage {
        /**
         * NONE holds the empty name, so an empty name also maps to NONE.
         */
        NONE(""), PLAY_HISTORY("record"), SUBSCRIBE("subscribe"), COLLECT("collection"), KIDS_HISTORY("kids_record");

        private final String valueName;

        FootLeftRefreshPage(String valueName) {
            this.valueName = valueName;
        }

        public String valueName() {
            return valueName;
        }
    }

    /** The page shown under the tag name, NONE for an unknown one. */
    public static FootLeftRefreshPage fromName(String name) {
        // equals is called on each page's name, so a null name matches none and gives NONE;
        // "record" gives PLAY_HISTORY.
        for (FootLeftRefreshPage page : FootLeftRefreshPage.values()) {
            if (page.valueName().equals(name)) {
                return page;
            }
        }
        return FootLeftRefreshPage.NONE;
    }
}
