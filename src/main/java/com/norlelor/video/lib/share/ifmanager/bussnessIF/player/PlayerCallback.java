/*
 * Business interface through which the player side is given its collaborators and asked for
 * decisions. Setters hand it a GalaPlayer, a player listener, a multi-screen player, a
 * multi-screen UI handler and a runnable registry, and onPlayerChanged passes in a new GalaPlayer.
 * The boolean methods take a DLNA key event with a message key kind, a voice-command string, and a
 * position as a long. Two list methods take and return lists of voice actions, and getNotify and
 * getPosition report back. The Stub base supplies getInterface and asInterface, so implementers
 * write only the player methods.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import android.content.Context;

import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.DlnaKeyEvent;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.MultiScreenPlayer;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.MultiScreenUiHandler;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.RunnableRegistry;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Notify;
import com.norlelor.video.lib.share.sdk.player.GalaPlayer;
import com.norlelor.video.lib.share.sdk.player.PlayerListener;

import java.util.List;

public interface PlayerCallback extends BaseBusinessInterface {

    public static abstract class Stub implements PlayerCallback {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Returns the object cast when it implements PlayerCallback and null otherwise, including
         * for null, so callers must check the result before use.
         */
        public static PlayerCallback asInterface(Object iObj) {
            if (iObj == null || !(iObj instanceof PlayerCallback)) {
                return null;
            }
            return (PlayerCallback) iObj;
        }
    }

    List<AbsVoiceAction> addVoiceActions(List<AbsVoiceAction> list);

    boolean checkPosition(long j);

    List<AbsVoiceAction> filterVoiceActions(List<AbsVoiceAction> list);

    Notify getNotify();

    long getPosition();

    boolean handleKeyEvent(DlnaKeyEvent dlnaKeyEvent, MSMessage.KeyKind keyKind);

    boolean handleVoiceCommand(String str);

    void init(Context context);

    boolean isSupported(int i);

    void onPlayerChanged(GalaPlayer galaPlayer);

    void setMultiScreenPlayer(MultiScreenPlayer multiScreenPlayer);

    void setMultiScreenUiHandler(MultiScreenUiHandler multiScreenUiHandler);

    void setPlayer(GalaPlayer galaPlayer);

    void setPlayerListener(PlayerListener playerListener);

    void setRunnableRegistry(RunnableRegistry runnableRegistry);
}
