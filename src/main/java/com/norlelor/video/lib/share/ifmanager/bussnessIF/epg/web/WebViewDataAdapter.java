package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web;

public class WebViewDataAdapter {
}
