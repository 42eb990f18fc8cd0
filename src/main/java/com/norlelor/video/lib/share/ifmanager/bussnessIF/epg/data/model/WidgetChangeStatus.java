/*
 * Lists the three reasons a home widget is told to update.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model;

/**
 * Why a home widget changes: its first data, new data, or no data.
 */
public enum WidgetChangeStatus {
    InitChange, DataChange, NoData
}
