/*
 * Business interface with a single load call whose force flag is passed to the implementer.
 * Wrapper returns the implementer from getInterface, and asInterface casts the object or gives
 * null.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.startup;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IStartupDataLoader extends BaseBusinessInterface {
    void load(boolean force);

    abstract class Wrapper implements IStartupDataLoader {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IStartupDataLoader asInterface(Object object) {
            if (object instanceof IStartupDataLoader) {
                return (IStartupDataLoader) object;
            }
            return null;
        }
    }
}
