/*
 * A lazily created singleton that the player SDK reaches as its PluginManager. The app hands it
 * the context and the escaped params. getBoolean then reads switches from the merged params under
 * the same lock that guards the merge.
 */
package com.norlelor.video.player;

import android.content.Context;

import com.norlelor.sdk.player.PluginManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's plugin side as the SDK sees it: it keeps the app context and the escaped params
 * the app hands over ("m_escaped_params"), and answers plugin switches from them.
 */
public class PlayerPluginManager implements PluginManager {
    private static PlayerPluginManager instance;
    private final Map<String, String> escapedParams = new HashMap<String, String>();
    private Context context;

    public static synchronized PlayerPluginManager getInstance() {
        if (instance == null) {
            instance = new PlayerPluginManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // held; a null argument leaves the context null.
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public Context getContext() {
        return context;
    }

    /** New params replace the ones of the same key; a null map changes nothing. */
    public synchronized void setEscapedParams(Map<String, String> params) {
        if (params != null) {
            // The map is never cleared, so keys missing from a later map keep their earlier
            // values.
            escapedParams.putAll(params);
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/PlayerPluginManager", "setEscapedParams " + params);
        }
    }

    /** A switch is on when its value is "true" (any case) or "1"; a missing one is off. */
    public synchronized boolean getBoolean(String key) {
        String value = escapedParams.get(key);
        // For example, "1" and "TRUE" give true, while "yes", "0" and a missing key give false,
        // since parseBoolean of null is false.
        return "1".equals(value) || Boolean.parseBoolean(value);
    }
}
