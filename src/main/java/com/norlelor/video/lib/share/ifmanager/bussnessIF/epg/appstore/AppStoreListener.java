package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appstore;

public class AppStoreListener {
}
