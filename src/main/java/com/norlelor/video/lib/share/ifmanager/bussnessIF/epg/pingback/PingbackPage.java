package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback;

public class PingbackPage {
}
