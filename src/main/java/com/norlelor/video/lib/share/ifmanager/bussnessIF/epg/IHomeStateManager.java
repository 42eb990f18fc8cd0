/*
 * Declares the state that the home screen reads and updates: user actions and key dispatch,
 * leaving and returning to home with an Activity, start and exit, and the placeholder, tip, hidden
 * and exit-notify flags. It also declares a hook for authorization changes and a slot for a
 * CardDataListener. Wrapper returns itself from getInterface and casts objects with asInterface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg;

import android.app.Activity;
import android.view.KeyEvent;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.callback.CardDataListener;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IHomeStateManager extends BaseBusinessInterface {
    void onUserAction();
    String getClientId();
    /**
     * Takes the key event together with the current Activity and returns a boolean result.
     */
    boolean dispatch(KeyEvent event, Activity activity);
    void onLeaveHome(Activity activity);
    void onReturnHome(Activity activity);
    void start();
    boolean isPlaceholderEnabled();
    boolean isPlaceholderForced();
    String getTagId();
    boolean isTipDisabled();
    boolean isHidden();
    boolean useNativeVipPage();
    /**
     * Takes a boolean; compare the isHidden query above.
     */
    void setBackground(boolean background);
    void onExit();
    boolean isExitNotifyEnabled();
    void onAuthorizationChanged(String authorization);
    void setCardDataListener(CardDataListener listener);

    abstract class Wrapper implements IHomeStateManager {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Null, or an object of another type, gives null.
         */
        public static IHomeStateManager asInterface(Object object) {
            if (object instanceof IHomeStateManager) {
                return (IHomeStateManager) object;
            }
            return null;
        }
    }
}
