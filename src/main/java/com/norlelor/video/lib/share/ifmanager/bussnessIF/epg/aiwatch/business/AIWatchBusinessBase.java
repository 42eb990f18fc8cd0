package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.aiwatch.business;

public class AIWatchBusinessBase {
}
