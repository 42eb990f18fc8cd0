package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.params;

public class ClickPingbackParams {
}
