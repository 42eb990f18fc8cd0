/*
 * Keeps providers in insertion order; put replaces a key's earlier provider and returns this for
 * chaining.
 */
package com.norlelor.video.lib.share.sdk.player;

import java.util.LinkedHashMap;
import java.util.Map;

/** A set of profile overrides: each key's value is worked out when the profile reads it. */
public class PlayerAction implements PlayerActionListener {
    private final Map<String, ProfileValueProvider> mValues = new LinkedHashMap<>();

    public PlayerAction put(String key, ProfileValueProvider value) {
        mValues.put(key, value);
        return this;
    }

    public Object get(String key) {
        ProfileValueProvider p = mValues.get(key);
        // A missing key and a provider that yields null both give null.
        return p != null ? p.getValue() : null;
    }

    @Override
    public Map<String, ProfileValueProvider> getValues() {
        // A copy, so callers can't add or remove keys, though the providers in it are shared.
        return new LinkedHashMap<>(mValues);
    }
}
