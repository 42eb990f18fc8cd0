/*
 * Holds a nested enum of four service connection states, IDLE through CONNECTED.
 */
package com.norlelor.video.app.player.feature;

public class PlayerCommand {
	public enum ServiceConnectState{
		IDLE,
		INITIALIZED,
		CONNECTING,
		CONNECTED}
}
