/*
 * A thin forwarder: getBitStreamName passes straight to BitStreamHelper.getDefinitionText, so a
 * null stream gets an empty label and an unknown code gets the bare number.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.utils;

import android.content.Context;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.bitstream.BitStreamHelper;

/**
 * The name of a stream's definition (see BitStreamHelper).
 */
public class BitStreamUtils {
    public static String getBitStreamName(Context context, BitStream bitStream) {
        return BitStreamHelper.getDefinitionText(context, bitStream);
    }
}
