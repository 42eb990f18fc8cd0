/*
 * Business interface that builds a GalaPlayer from a context, a parent ViewGroup, a Bundle, an
 * event listener, a screen mode, layout params, a PlayerConfig, a PlayerCallback and a
 * special-event handler, and gives back the SurfaceView for a player passed to it. The Stub
 * supplies getInterface and an asInterface that returns null for other objects.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.sdk.event.SpecialEventHandler;
import com.norlelor.video.lib.share.sdk.player.GalaPlayer;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.PlayerEventListener;

public interface PlayerFactory extends BaseBusinessInterface {

    public static abstract class Stub implements PlayerFactory {
        @Override
        public Object getInterface() {
            return this;
        }

        public static PlayerFactory asInterface(Object iObj) {
            if (iObj == null || !(iObj instanceof PlayerFactory)) {
                return null;
            }
            return (PlayerFactory) iObj;
        }
    }

    /**
     * Takes its nine collaborators in this fixed order; the PlayerCallback argument is the
     * callback interface declared in this same package.
     */
    GalaPlayer createPlayer(Context context, ViewGroup viewGroup, Bundle bundle, PlayerEventListener playerEventListener, ScreenMode screenMode, ViewGroup.LayoutParams layoutParams, PlayerConfig playerConfig, PlayerCallback playerCallback, SpecialEventHandler specialEventHandler);

    SurfaceView getSurfaceView(GalaPlayer galaPlayer);
}
