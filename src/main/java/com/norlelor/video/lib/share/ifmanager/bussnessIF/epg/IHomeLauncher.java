/*
 * Declares two ways to open the home screen from a Context: a normal start, whose flag can turn
 * off the start preview, and a child-mode start. Wrapper returns itself as the interface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg;

import android.content.Context;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IHomeLauncher extends BaseBusinessInterface {
    void startHome(Context context, boolean disableStartPreview);
    void startChildModeHome(Context context);

    abstract class Wrapper implements IHomeLauncher {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Returns null unless object implements IHomeLauncher.
         */
        public static IHomeLauncher asInterface(Object object) {
            if (object instanceof IHomeLauncher) {
                return (IHomeLauncher) object;
            }
            return null;
        }
    }
}
