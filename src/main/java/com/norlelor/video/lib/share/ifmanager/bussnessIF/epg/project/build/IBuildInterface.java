package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.project.build;

public class IBuildInterface {
}
