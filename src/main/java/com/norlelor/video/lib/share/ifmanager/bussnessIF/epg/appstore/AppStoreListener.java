package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appstore;

/**
 * Listens to the app store.
 */
public interface AppStoreListener {
}
