// Stand-in for the native media player library's Java types (com.norvabex.player.mctoplayer): only the members the project uses.
package com.norvabex.player.mctoplayer;

/** Receives the native player's callbacks: a code and its JSON data (see MctoNativeLibrary). */
public interface IMctoPlayerHandler {
    void OnMctoPlayerCallback(int code, String json);
}
