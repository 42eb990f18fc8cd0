package com.norlelor.video.lib.share.ifmanager.bussnessIF.web;

public class JSConfigData {
}
