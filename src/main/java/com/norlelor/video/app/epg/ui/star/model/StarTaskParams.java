/*
 * An immutable pair of a star's keyword and id, both fixed at construction. Either may be null,
 * since the constructor does not check them.
 */
package com.norlelor.video.app.epg.ui.star.model;

/**
 * What a star album load asked for: the star's name (the search keyword) and its id.
 */
public class StarTaskParams {
    private final String keyword;
    private final String starId;

    public StarTaskParams(String keyword, String starId) {
        this.keyword = keyword;
        this.starId = starId;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getStarId() {
        return starId;
    }
}
