package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload;

public class PromotionAppInfoWithDocument {
}
