package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model;

public class WidgetChangeStatus {
}
