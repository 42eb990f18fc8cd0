package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject;

public interface MultiSubjectWidget {
}
