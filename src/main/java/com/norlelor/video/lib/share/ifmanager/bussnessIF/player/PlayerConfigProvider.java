/*
 * Business interface that gives out a PlayerConfig2 through getConfig; its Stub returns the object
 * itself from getInterface, and asInterface gives the object cast, or null when it is not a
 * provider.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;

public interface PlayerConfigProvider extends BaseBusinessInterface {

    public static abstract class Stub implements PlayerConfigProvider {
        @Override
        public Object getInterface() {
            return this;
        }

        public static PlayerConfigProvider asInterface(Object iObj) {
            if (iObj == null || !(iObj instanceof PlayerConfigProvider)) {
                return null;
            }
            return (PlayerConfigProvider) iObj;
        }
    }

    PlayerConfig2 getConfig();
}
