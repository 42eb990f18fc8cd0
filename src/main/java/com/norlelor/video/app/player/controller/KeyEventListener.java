package com.norlelor.video.app.player.controller;

import android.view.KeyEvent;

/**
 * Implemented by key handlers; KeyDispatcher asks each in registration order until one returns
 * true.
 */
public interface KeyEventListener
{
	/**
	 * @return true, if event is consumed, else not consumed.
	 */
	public boolean onKeyEvent(KeyEvent event);
}
