/*
 * Declares one callback that takes a DlnaKeyEvent with its MSMessage.KeyKind and returns a
 * boolean.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen;

import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;

public abstract interface KeyEventHandler
{
  public abstract boolean onKeyEvent(DlnaKeyEvent keyEvent, MSMessage.KeyKind keyKind);
}
