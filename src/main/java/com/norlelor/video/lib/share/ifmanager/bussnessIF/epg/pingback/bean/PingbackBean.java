package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.bean;

/**
 * The fields of one card pingback.
 */
public class PingbackBean {
}
