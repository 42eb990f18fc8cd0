// Stand-in for the native media player library's Java types (com.norvabex.player.mctoplayer): only the members the project uses.
package com.norvabex.player.mctoplayer;

public final class MctoPlayerUtils {
    private MctoPlayerUtils() {
    }

    /** No audio post processing on the stand-in. */
    public static boolean IsDolbyAudioPostprocessingSupported() {
        return false;
    }
}
