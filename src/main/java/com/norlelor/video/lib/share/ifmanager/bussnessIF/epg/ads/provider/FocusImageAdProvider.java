package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.ads.provider;

public class FocusImageAdProvider {
}
