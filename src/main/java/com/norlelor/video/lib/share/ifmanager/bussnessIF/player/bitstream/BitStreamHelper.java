package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.bitstream;

import android.content.Context;

import com.norlelor.sdk.player.BitStream;

/**
 * The name of a stream's definition as the player menus show it.
 */
public class BitStreamHelper {
    public static String getDefinitionText(Context context, BitStream bitStream) {
        if (bitStream == null) {
            return "";
        }
        switch (bitStream.getDefinition()) {
            case 1:
                return "270P";
            case 2:
                return "480P";
            case 4:
                return "720P";
            case 5:
                return "1080P";
            case 10:
                return "4K";
            default:
                return String.valueOf(bitStream.getDefinition());
        }
    }
}
