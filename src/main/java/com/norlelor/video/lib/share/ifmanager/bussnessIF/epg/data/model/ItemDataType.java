/*
 * Thirteen constants; a switch over them has to handle each one, and their order fixes the ordinal
 * values.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model;

/**
 * What a home item opens.
 */
public enum ItemDataType {
    ALBUM, VIDEO, LIVE, LIVE_CHANNEL, PERSON, PLAY_LIST, H5, RECOMMEND_APP, SEARCH, RECORD, LOGIN, FEEDBACK, SETTING
}
