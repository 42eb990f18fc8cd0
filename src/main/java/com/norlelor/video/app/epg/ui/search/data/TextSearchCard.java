package com.norlelor.video.app.epg.ui.search.data;

/**
 * Base card without EPG data that displays one fixed text. Most of its other queries return null.
 */
public class TextSearchCard extends BaseSearchCard implements SearchMarker {

    private String text;

    public TextSearchCard(String t) {
        super(null, 0, 0, true);
        text = t;
    }

    @Override
    public String getTitle(int field) {
        // The same text is returned for every field code.
        return text;
    }
}
