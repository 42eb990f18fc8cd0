package com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface ILogRecordProvider extends BaseBusinessInterface {
    abstract class Wrapper implements ILogRecordProvider {
        @Override
        public Object getInterface() {
            return this;
        }

        public static ILogRecordProvider asInterface(Object object) {
            if (object instanceof ILogRecordProvider) {
                return (ILogRecordProvider) object;
            }
            return null;
        }
    }
}
