// Stand-in for the native media player library's Java types (com.norvabex.player.mctoplayer): only the members the project uses.
package com.norvabex.player.mctoplayer;

/** Receives raw data the native player hands out (subtitles, frames); optional. */
public interface IMctoPlayerDataListener {
    void OnMctoPlayerData(int type, String data);
}
