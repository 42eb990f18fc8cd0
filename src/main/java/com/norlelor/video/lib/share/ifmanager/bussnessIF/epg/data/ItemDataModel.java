package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data;

public class ItemDataModel {
}
