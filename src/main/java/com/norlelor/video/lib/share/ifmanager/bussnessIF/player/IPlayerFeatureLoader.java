package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

public class IPlayerFeatureLoader {
}
