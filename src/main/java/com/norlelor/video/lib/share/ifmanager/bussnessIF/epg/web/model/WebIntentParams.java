package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model;

public class WebIntentParams {
}
