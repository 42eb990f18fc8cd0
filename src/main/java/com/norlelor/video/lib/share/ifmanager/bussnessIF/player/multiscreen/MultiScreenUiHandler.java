/*
 * Combines a player view with key-event and error callbacks, and adds a readiness check.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen;

import com.norlelor.video.lib.share.sdk.player.ui.PlayerView;

public abstract interface MultiScreenUiHandler extends PlayerView, KeyEventHandler, IErrorHandler {
  public abstract boolean isReady();
}
