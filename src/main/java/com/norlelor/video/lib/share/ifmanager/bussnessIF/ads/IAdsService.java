package com.norlelor.video.lib.share.ifmanager.bussnessIF.ads;

public class IAdsService {
}
