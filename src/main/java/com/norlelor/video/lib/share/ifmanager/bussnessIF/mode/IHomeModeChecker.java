/*
 * Business interface that answers whether the home screen is in child mode. Wrapper's getInterface
 * returns the implementer, and its asInterface casts the object or yields null.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.mode;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IHomeModeChecker extends BaseBusinessInterface {
    boolean isChildMode();

    abstract class Wrapper implements IHomeModeChecker {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IHomeModeChecker asInterface(Object object) {
            if (object instanceof IHomeModeChecker) {
                return (IHomeModeChecker) object;
            }
            return null;
        }
    }
}
