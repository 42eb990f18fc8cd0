package com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.model;

public class ScreenSaverAdModel {
}
