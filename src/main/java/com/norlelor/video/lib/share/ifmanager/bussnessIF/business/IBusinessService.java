package com.norlelor.video.lib.share.ifmanager.bussnessIF.business;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IBusinessService extends BaseBusinessInterface {
    void startMonitor();

    abstract class Wrapper implements IBusinessService {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IBusinessService asInterface(Object object) {
            if (object instanceof IBusinessService) {
                return (IBusinessService) object;
            }
            return null;
        }
    }
}
