package com.norlelor.video.lib.share.ifimpl.interaction;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.interaction.IActionManager;

/**
 * The interaction action manager.
 */
class ActionManager extends IActionManager.Wrapper {
}
