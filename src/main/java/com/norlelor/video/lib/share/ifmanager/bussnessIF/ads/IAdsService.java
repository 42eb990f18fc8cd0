package com.norlelor.video.lib.share.ifmanager.bussnessIF.ads;

/**
 * The ad service: the ad processing that the home and player screens use.
 */
public interface IAdsService extends AdProcessing {
}
