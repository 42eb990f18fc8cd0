/*
 * Declares the EPG module's factory, which returns a business interface for a string key.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.factory;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

/**
 * The EPG module's factory of business interfaces, looked up by key.
 */
public interface EpgInterfaceFactory extends BaseBusinessInterface {
    BaseBusinessInterface findInterface(String key);

    abstract class BaseEpgInterfaceFactory implements EpgInterfaceFactory {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Casts an object to the factory type, giving null rather than throwing when the object is
         * null or of another type.
         */
        public static EpgInterfaceFactory asInterface(Object object) {
            if (object instanceof EpgInterfaceFactory) {
                return (EpgInterfaceFactory) object;
            }
            return null;
        }
    }
}
