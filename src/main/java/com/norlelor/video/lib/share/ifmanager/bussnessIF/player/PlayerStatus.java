/*
 * Business interface with a single isAvailable flag; the Stub returns itself from getInterface,
 * and asInterface casts an object that implements it or returns null, so callers must test for
 * null.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface PlayerStatus extends BaseBusinessInterface {

    public static abstract class Stub implements PlayerStatus {
        @Override
        public Object getInterface() {
            return this;
        }

        public static PlayerStatus asInterface(Object iObj) {
            if (iObj == null || !(iObj instanceof PlayerStatus)) {
                return null;
            }
            return (PlayerStatus) iObj;
        }
    }

    boolean isAvailable();
}
