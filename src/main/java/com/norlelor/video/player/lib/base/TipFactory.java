/*
 * Lazily created singleton that builds Tip objects from the four values it is given, without
 * changing them. getInstance is synchronized, so callers that race on first use still share one
 * instance.
 */
package com.norlelor.video.player.lib.base;

import com.norlelor.video.lib.share.sdk.player.TipConfig;
import com.norlelor.video.lib.share.sdk.player.TipType;
import com.norlelor.video.lib.share.sdk.player.ui.ErrorListener;

public class TipFactory {
    /**
     * Stays null until the first getInstance call creates it.
     */
    private static TipFactory instance = null;

    public static synchronized TipFactory getInstance() {
        if (instance == null) {
            instance = new TipFactory();
        }
        return instance;
    }

    public Tip createTip(TipType type, int duration, ErrorListener runnable, TipConfig config) {
        return new Tip(type, duration, runnable, config);
    }
}
