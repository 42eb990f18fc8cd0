package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.bitstream;

public class BitStreamHelper {
}
