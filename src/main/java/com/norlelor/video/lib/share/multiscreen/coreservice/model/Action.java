/*
 * Enum values handed to a CoreService when the phone requests an action.
 */
package com.norlelor.video.lib.share.multiscreen.coreservice.model;

/**
 * An action the phone asks the TV to perform.
 */
public enum Action {
	DEFAULT, NONE, BACK, CLICK, SCREEN_SHOT
}
