package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appstore.api;

public class AppStoreApi {
}
