/*
 * Marker business interface with no methods of its own. Wrapper gives implementers getInterface,
 * which returns the object itself, and asInterface, which casts an IActionManager and returns null
 * for anything else, null included.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.interaction;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IActionManager extends BaseBusinessInterface {
    abstract class Wrapper implements IActionManager {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IActionManager asInterface(Object object) {
            if (object instanceof IActionManager) {
                return (IActionManager) object;
            }
            return null;
        }
    }
}
