/*
 * Builds one home screen pingback in a single map: the caller's items, then the kind's own fields
 * from fillParams, then a default "ct" from getValue. prepare, build and withCommonParams all run
 * the same step, and post sends a copy of the map. Calling post without prepare sends only what
 * addItem put in.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback;

import com.norlelor.video.lib.framework.core.pingback.PingBack;

import java.util.HashMap;

/**
 * One home screen pingback: the items the caller adds, then the kind's own fields (prepare), then
 * it is sent (post).
 */
public abstract class HomePingback {
    private final HashMap<String, String> mItems = new HashMap<String, String>();

    /** The event this pingback reports. */
    public abstract String getValue();

    /** Puts the fields every pingback of this kind carries. */
    protected abstract void fillParams(HashMap<String, String> map);

    public HomePingback addItem(String key, String value) {
        // A null value is stored as an empty string, so the map never holds null values from this
        // path.
        mItems.put(key, value == null ? "" : value);
        return this;
    }

    public HomePingback prepare() {
        fillParams(mItems);
        // ct falls back to getValue only when neither the caller nor fillParams set it; after
        // addItem("ct", "x"), prepare keeps "x".
        if (!mItems.containsKey("ct")) {
            mItems.put("ct", getValue());
        }
        return this;
    }

    /**
     * Same as prepare; each call runs fillParams again over the same map, overwriting any keys it
     * writes.
     */
    public HomePingback build() {
        return prepare();
    }

    public HomePingback withCommonParams() {
        return prepare();
    }

    public void post() {
        // Sends a copy, so addItem calls after post do not change what was handed to PingBack.
        PingBack.getInstance().postPingBackToLongYuan(new HashMap<String, String>(mItems));
    }
}
