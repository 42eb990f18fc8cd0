/*
 * Business interface that creates a HomePingback for a given kind; the Wrapper returns itself as
 * the interface and casts objects to it.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IHomePingbackFactory extends BaseBusinessInterface {
    /**
     * The kind is passed as Object, so any enum or key can be given and the factory decides what
     * it accepts.
     */
    HomePingback createPingback(Object type);

    abstract class Wrapper implements IHomePingbackFactory {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IHomePingbackFactory asInterface(Object object) {
            if (object instanceof IHomePingbackFactory) {
                return (IHomePingbackFactory) object;
            }
            return null;
        }
    }
}
