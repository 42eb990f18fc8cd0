// Stand-in for the outside class com.norvabex.player.mctoplayer.MctoPlayerUtils: only the members the project calls.
package com.norvabex.player.mctoplayer;

public interface MctoPlayerUtils {

    interface IsDolbyAudioPostprocessingSupported {
    }
}
