/*
 * Business interface with a single release method; the Stub returns the object itself from
 * getInterface, and asInterface casts any implementing object and returns null for null or
 * anything else.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface PlayerLifecycle extends BaseBusinessInterface {

    public static abstract class Stub implements PlayerLifecycle {
        @Override
        public Object getInterface() {
            return this;
        }

        public static PlayerLifecycle asInterface(Object iObj) {
            if (iObj == null || !(iObj instanceof PlayerLifecycle)) {
                return null;
            }
            return (PlayerLifecycle) iObj;
        }
    }

    void release();
}
