package com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

import java.util.List;

public interface ILogRecordProvider extends BaseBusinessInterface {
    boolean isFeedbackEnabled();

    boolean isLogRecordReady();

    void prepareFeedback();

    List<String> getFeedbackLog();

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
