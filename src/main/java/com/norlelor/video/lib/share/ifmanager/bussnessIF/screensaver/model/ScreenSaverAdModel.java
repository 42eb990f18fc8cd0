package com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.model;

/**
 * An ad shown by the screen saver.
 */
public class ScreenSaverAdModel extends CupidAdModel {
}
