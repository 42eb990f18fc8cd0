/*
 * Business interface whose checkPosition answers through a PositionCallback typed on Long rather
 * than through a return value, with stopCheck to end checking. The Stub returns itself from
 * getInterface and offers an asInterface that can return null.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.sdk.player.PositionChecker;

public interface PlayerPositionChecker extends BaseBusinessInterface {

    public static abstract class Stub implements PlayerPositionChecker {
        @Override
        public Object getInterface() {
            return this;
        }

        public static PlayerPositionChecker asInterface(Object iObj) {
            if (iObj == null || !(iObj instanceof PlayerPositionChecker)) {
                return null;
            }
            return (PlayerPositionChecker) iObj;
        }
    }

    void checkPosition(int i, PositionChecker.PositionCallback<Long> positionCallback);

    void stopCheck();
}
