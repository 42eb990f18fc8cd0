/*
 * Converts between the player's numeric definition codes and their display names:
 * getDefinitionText turns a stream's code into a label, and getDefinition parses a label back. For
 * the five known codes the two are inverses, for example 5 gives "1080P", which gives back 5. An
 * unknown code such as 3 becomes "3", which parses to -1.
 */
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
                // Unknown codes show as the bare number rather than failing.
                return String.valueOf(bitStream.getDefinition());
        }
    }

    /**
     * The definition a stream name of the play data stands for ("1080P", "720p_dolby"...), -1
     * for a name it does not know.
     */
    public static int getDefinition(String name) {
        // A null name gets -1, and trimming plus upper-casing let " 720p_dolby" match "720" and
        // return 4.
        String n = name == null ? "" : name.trim().toUpperCase();
        // These are prefix matches, so suffixes such as _DOLBY are ignored. None of the prefixes
        // is a prefix of another, so the order of the checks never changes the result.
        if (n.startsWith("4K")) {
            return 10;
        } else if (n.startsWith("1080")) {
            return 5;
        } else if (n.startsWith("720")) {
            return 4;
        } else if (n.startsWith("480")) {
            return 2;
        } else if (n.startsWith("270")) {
            return 1;
        }
        return -1;
    }
}
