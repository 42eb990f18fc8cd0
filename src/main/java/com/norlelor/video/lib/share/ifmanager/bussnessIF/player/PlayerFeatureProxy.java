/*
 * Business interface in front of the player feature: getPlayerFeature hands it out, two boolean
 * checks report its state, and loadPlayerFeatureAsync reports its outcome through
 * IPlayerFeatureLoader.OnLoadListener rather than a return value. Wrapper adds a getInterface that
 * returns the object itself and an asInterface that yields null on a type mismatch.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import android.content.Context;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface PlayerFeatureProxy extends BaseBusinessInterface {
    IPlayerFeature getPlayerFeature();
    boolean isPlayerAlready();
    boolean isPlayerFeatureReady();
    void loadPlayerFeatureAsync(Context context, IPlayerFeatureLoader.OnLoadListener listener, boolean showLoading);

    abstract class Wrapper implements PlayerFeatureProxy {
        @Override
        public Object getInterface() {
            return this;
        }

        public static PlayerFeatureProxy asInterface(Object object) {
            if (object instanceof PlayerFeatureProxy) {
                return (PlayerFeatureProxy) object;
            }
            return null;
        }
    }
}
