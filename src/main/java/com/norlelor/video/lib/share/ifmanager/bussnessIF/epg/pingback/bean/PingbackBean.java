package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.bean;

public class PingbackBean {
}
