package com.norlelor.video.app.epg.ui.search.data;

/**
 * Suggestion card without a SuggestModel or EPG data. It displays one fixed text.
 */
public class KeywordSearchCard extends SuggestCard implements SearchMarker {

    private String text;

    public KeywordSearchCard(String t) {
        super(null, 0, 0, true);
        text = t;
    }

    @Override
    public String getTitle(int field) {
        // The same text is returned for every field code.
        return text;
    }
}
