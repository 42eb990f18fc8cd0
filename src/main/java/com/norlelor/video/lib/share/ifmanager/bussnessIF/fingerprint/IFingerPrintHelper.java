/*
 * Business interface that stores and returns a fingerprint string and an environment info string.
 * Its nested base class, Base, returns itself as the interface and casts objects to it.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.fingerprint;

import android.content.Context;
import tv.gitv.ptqy.security.fingerprint.callback.FingerPrintCallBack;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IFingerPrintHelper extends BaseBusinessInterface {
    void setFingerPrint(String fingerPrintString);
    /**
     * Takes a FingerPrintCallBack as well as returning a String, so a caller may get a value now,
     * through the callback, or both.
     */
    String getFingerPrint(Context context, FingerPrintCallBack callBack);
    void setEnvInfo(String envInfoToSet);
    String getEnvInfo(Context context);

    abstract class Base implements IFingerPrintHelper {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Gives null instead of throwing when the object is null or of another type.
         */
        public static IFingerPrintHelper asInterface(Object object) {
            if (object instanceof IFingerPrintHelper) {
                return (IFingerPrintHelper) object;
            }
            return null;
        }
    }
}
