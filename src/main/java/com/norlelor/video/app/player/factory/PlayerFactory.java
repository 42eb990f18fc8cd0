/*
 * Returns a new PlayerProvider as the IPlayerProvider on each call to create().
 */
package com.norlelor.video.app.player.factory;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;

public class PlayerFactory
{
    public static IPlayerProvider create()
    {
        return new PlayerProvider();
    }
}
