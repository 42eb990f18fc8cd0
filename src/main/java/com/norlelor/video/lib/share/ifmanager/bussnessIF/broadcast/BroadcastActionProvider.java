/*
 * Business interface that gives out an array of broadcast actions, each a name bound to its
 * receiver. Its Stub returns the object itself from getInterface, and asInterface casts an object
 * or returns null.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface BroadcastActionProvider extends BaseBusinessInterface {

    static abstract class Stub implements BroadcastActionProvider {
        @Override
        public Object getInterface() {
            return this;
        }

        public static BroadcastActionProvider asInterface(Object iObj) {
            if (iObj == null || !(iObj instanceof BroadcastActionProvider)) {
                return null;
            }
            return (BroadcastActionProvider) iObj;
        }
    }

    BroadcastAction[] getBroadcastActions();
}
