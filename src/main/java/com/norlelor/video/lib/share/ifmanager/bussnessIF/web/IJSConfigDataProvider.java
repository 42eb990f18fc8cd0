/*
 * Business interface that gives out JSConfigData with a data version, can be reset, and is told a
 * data type as an int; the Stub returns itself from getInterface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.web;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.utils.DummyLogUtils;

public interface IJSConfigDataProvider extends BaseBusinessInterface {

    public static abstract class Stub implements IJSConfigDataProvider {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IJSConfigDataProvider asInterface(Object iObj) {
            // Logs its call through DummyLogUtils before testing the object, then returns it cast
            // or returns null; the noOp calls on each branch do not change what is returned.
            DummyLogUtils.logMessage("IJSConfigDataProvider.asInterface");
            if (iObj == null || !(iObj instanceof IJSConfigDataProvider)) {
                DummyLogUtils.noOp();
                return null;
            }
            DummyLogUtils.noOp();
            return (IJSConfigDataProvider) iObj;
        }
    }

    JSConfigData getConfigData();

    int getDataVersion();

    void reset();

    void setDataType(int i);
}
