/*
 * Business interface with a single init(Context) method; the Stub returns itself from
 * getInterface, and asInterface casts an object or returns null when the object does not implement
 * the interface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface PlayerInitializer extends BaseBusinessInterface {

    public static abstract class Stub implements PlayerInitializer {
        @Override
        public Object getInterface() {
            return this;
        }

        public static PlayerInitializer asInterface(Object iObj) {
            if (iObj == null || !(iObj instanceof PlayerInitializer)) {
                return null;
            }
            return (PlayerInitializer) iObj;
        }
    }

    void init(Context context);
}
