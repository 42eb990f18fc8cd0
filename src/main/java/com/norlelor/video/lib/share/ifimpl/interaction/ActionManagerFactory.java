/*
 * Builds a new ActionManager on each call, returned as IActionManager.
 */
package com.norlelor.video.lib.share.ifimpl.interaction;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.interaction.IActionManager;

public class ActionManagerFactory {
	public static IActionManager createActionManager() {
		return new ActionManager();
	}
}
