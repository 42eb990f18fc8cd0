/*
 * Business interface for player settings: whether the player config is enabled and whether 4K is
 * turned off. Base supplies getInterface as the object itself and asInterface, which casts the
 * object or returns null.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IPlayerConfigProvider extends BaseBusinessInterface {
    boolean isEnabled();
    boolean isDisable4K();

    abstract class Base implements IPlayerConfigProvider {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IPlayerConfigProvider asInterface(Object object) {
            if (object instanceof IPlayerConfigProvider) {
                return (IPlayerConfigProvider) object;
            }
            return null;
        }
    }
}
