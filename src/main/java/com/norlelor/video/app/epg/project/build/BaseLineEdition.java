/*
 * Pairs each baseline edition with a style id string, which getEditionName returns unchanged.
 */
package com.norlelor.video.app.epg.project.build;

enum BaseLineEdition {
    DEFAULT("gala"),
    GITV("gitv"),
    HD_PLUS("hdplus"),
    NO_LOGO("nologo");

    private String mStyle = "gala";

    private BaseLineEdition(String styleId) {
        mStyle = styleId;
    }

    public String getEditionName() {
        return mStyle;
    }
}
