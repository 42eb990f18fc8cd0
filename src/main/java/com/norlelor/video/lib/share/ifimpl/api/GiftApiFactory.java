/*
 * Returns a new GiftApiProvider on each call; no instance is cached.
 */
package com.norlelor.video.lib.share.ifimpl.api;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.api.IGiftApi;

public class GiftApiFactory {

    public static IGiftApi create() {
        return new GiftApiProvider();
    }
}
