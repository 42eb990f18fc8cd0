package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data;

/**
 * The data a home widget binds.
 */
public class ItemDataModel {
}
