package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.utils;

public class BitStreamUtils {
}
