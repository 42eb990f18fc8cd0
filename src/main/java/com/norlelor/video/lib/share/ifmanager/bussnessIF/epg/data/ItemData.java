package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data;

/**
 * One item of home data.
 */
public class ItemData {
}
