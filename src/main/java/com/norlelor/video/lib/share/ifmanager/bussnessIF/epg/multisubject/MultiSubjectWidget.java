package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject;

/**
 * A widget of a multi-subject page.
 */
public interface MultiSubjectWidget {
}
