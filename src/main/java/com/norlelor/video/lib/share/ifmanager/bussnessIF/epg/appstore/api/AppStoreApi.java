/*
 * Subclasses set up the store with a Context, an app id and a channel id, and take one
 * AppStoreListener. getInterface returns this same object.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appstore.api;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appstore.AppStoreListener;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

/**
 * The app store of the device, for the pages that list apps.
 */
public abstract class AppStoreApi implements BaseBusinessInterface {
    public abstract void init(Context context, String appId, String channelId);

    /**
     * Takes a single listener rather than adding to a list.
     */
    public abstract void setListener(AppStoreListener listener);

    @Override
    public Object getInterface() {
        return this;
    }
}
