/*
 * Business interface for the home screen's modes: it reads whether a special mode or the simple
 * mode is on, switches child mode and has a release method. Wrapper adds the usual getInterface
 * that returns the object itself and an asInterface that gives null on a type mismatch.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.mode;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IHomeModeHelper extends BaseBusinessInterface {
    boolean isSpecialModeEnabled();
    boolean isSimpleMode();
    void setChildMode(boolean childMode);
    void release();

    abstract class Wrapper implements IHomeModeHelper {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IHomeModeHelper asInterface(Object object) {
            if (object instanceof IHomeModeHelper) {
                return (IHomeModeHelper) object;
            }
            return null;
        }
    }
}
