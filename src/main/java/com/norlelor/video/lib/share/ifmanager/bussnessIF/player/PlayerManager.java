/*
 * Business interface for managing a player alongside init and release. start takes a Context, a
 * flag and a PlayerStateCallback that is told of start, pause and stop. isRunning and the current
 * and last PlayerInfo getters report state. Setters pass a source, key and value parameters and an
 * enabled flag. The Stub supplies getInterface and asInterface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.sdk.player.PlayerInfo;

public interface PlayerManager extends BaseBusinessInterface {

    public static abstract class Stub implements PlayerManager {
        @Override
        public Object getInterface() {
            return this;
        }

        public static PlayerManager asInterface(Object iObj) {
            if (iObj == null || !(iObj instanceof PlayerManager)) {
                return null;
            }
            return (PlayerManager) iObj;
        }
    }

    public interface PlayerStateCallback {
        void onPause();

        void onStart();

        void onStop();
    }

    String getConfigValue(int i);

    String getCurrentId();

    PlayerInfo getLastPlayerInfo();

    PlayerInfo getPlayerInfo();

    void init(Context context);

    boolean isRunning();

    void release();

    void setEnabled(boolean z);

    void setParam(String key, String value);

    void setSource(String str);

    void start(Context context, PlayerStateCallback playerStateCallback, boolean z);
}
