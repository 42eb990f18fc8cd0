/*
 * Holds one public static int counter, starting at 0, that any code can read or change.
 */
package com.norlelor.video.player.ui;

public final class UiIdCounter {
	public static int idCounter = 0;
}
