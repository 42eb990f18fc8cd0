/*
 * Business interface that is handed an Activity, a source name and a visibility flag through three
 * setters; the Stub returns itself from getInterface, and asInterface returns the object cast, or
 * null for anything not implementing it.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import android.app.Activity;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface PlayerUiController extends BaseBusinessInterface {

    public static abstract class Stub implements PlayerUiController {
        @Override
        public Object getInterface() {
            return this;
        }

        public static PlayerUiController asInterface(Object iObj) {
            if (iObj == null || !(iObj instanceof PlayerUiController)) {
                return null;
            }
            return (PlayerUiController) iObj;
        }
    }

    void setActivity(Activity activity);

    void setSourceName(String str);

    void setVisible(boolean z);
}
