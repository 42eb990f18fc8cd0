/*
 * Extends PlayerComponent with multi-screen hooks. It can filter a list of voice actions and take
 * a RunnableRegistry of keyword-bound runnables. It also has an integer type with a getter and
 * setter, and a boolean callback for an MSMessage key kind.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen;

import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.sdk.player.PlayerComponent;

import java.util.List;

public abstract interface MultiScreenPlayer extends PlayerComponent
{
  public abstract List<AbsVoiceAction> filterVoiceActions(List<AbsVoiceAction> actions);

  public abstract void setListener(RunnableRegistry registry);

  public abstract int getType();

  public abstract void setType(int type);

  public abstract boolean onKeyKind(MSMessage.KeyKind keyKind);
}
