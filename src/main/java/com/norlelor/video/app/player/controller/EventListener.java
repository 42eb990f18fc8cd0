/*
 * Callback that EventDispatcher invokes with an event type and its payload.
 */
package com.norlelor.video.app.player.controller;

/**
 * @brief event listener.
 */
public interface EventListener
{
	public void onEvent(int type, Object eventInfo);
}
