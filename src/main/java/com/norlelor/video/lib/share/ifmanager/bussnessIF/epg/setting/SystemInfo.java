package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.setting;

/**
 * The device values the settings pages show.
 */
public class SystemInfo {
}
