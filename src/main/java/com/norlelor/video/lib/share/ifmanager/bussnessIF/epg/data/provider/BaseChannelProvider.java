package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.provider;

public class BaseChannelProvider {
}
