package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface ISubscribeProvider extends BaseBusinessInterface {
    abstract class Wrapper implements ISubscribeProvider {
        @Override
        public Object getInterface() {
            return this;
        }

        public static ISubscribeProvider asInterface(Object object) {
            if (object instanceof ISubscribeProvider) {
                return (ISubscribeProvider) object;
            }
            return null;
        }
    }
}
