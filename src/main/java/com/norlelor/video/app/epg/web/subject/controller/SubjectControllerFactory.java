/*
 * Always builds a SubjectPageController, whatever the web info holds; a null web info is passed
 * straight through.
 */
package com.norlelor.video.app.epg.web.subject.controller;

import com.norlelor.video.app.epg.web.model.WebInfo;

/**
 * Makes the controller of a subject page for what the page was opened with.
 */
public class SubjectControllerFactory {
    public static SubjectController create(WebInfo webInfo) {
        return new SubjectPageController(webInfo);
    }
}
