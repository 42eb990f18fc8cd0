package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import android.content.Context;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IPlayerProvider extends BaseBusinessInterface {
    abstract class Wrapper implements IPlayerProvider {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IPlayerProvider asInterface(Object object) {
            if (object instanceof IPlayerProvider) {
                return (IPlayerProvider) object;
            }
            return null;
        }
    }
}
