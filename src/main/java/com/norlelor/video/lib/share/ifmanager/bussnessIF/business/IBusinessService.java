/*
 * Declares a monitor that is started with startMonitor, takes ServiceListener objects and is ended
 * with release. Wrapper returns itself from getInterface and supplies a static cast helper.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.business;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.callbacks.ServiceListener;

/**
 * Watches whether the app is in use: its listeners start when an activity of the app comes to the
 * front and stop when the last one leaves.
 */
public interface IBusinessService extends BaseBusinessInterface {
    void startMonitor();

    void addListener(ServiceListener listener);

    void release();

    abstract class Wrapper implements IBusinessService {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Returns null when object is null or of another type, and never throws
         * ClassCastException.
         */
        public static IBusinessService asInterface(Object object) {
            if (object instanceof IBusinessService) {
                return (IBusinessService) object;
            }
            return null;
        }
    }
}
