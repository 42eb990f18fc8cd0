/*
 * Returns a new PlayerConfigProvider as the IPlayerConfigProvider on each call to create().
 */
package com.norlelor.video.app.player.factory;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerConfigProvider;

public class PlayerConfigFactory {
	public static IPlayerConfigProvider create() {
		return new PlayerConfigProvider();
	}
}
