package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.setting;

public class SystemInfo {
}
