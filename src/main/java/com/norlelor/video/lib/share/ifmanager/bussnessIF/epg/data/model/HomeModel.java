package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model;

/**
 * The data of the home screen as it changes.
 */
public class HomeModel {
}
