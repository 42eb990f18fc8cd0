// Stand-in for the native media player library's Java types (com.norvabex.player.mctoplayer): only the members the project uses.
package com.norvabex.player.mctoplayer;

public class MctoPlayerAppInfo {
    public IMctoPlayerHandler handler;
    public IMctoPlayerDataListener data_listener;
    public MctoPlayerSettings settings;
    public String extend_info = "";
}
