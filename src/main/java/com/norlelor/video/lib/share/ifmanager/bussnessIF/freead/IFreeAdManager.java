package com.norlelor.video.lib.share.ifmanager.bussnessIF.freead;

public class IFreeAdManager {
}
