// Stand-in for the native media player library's Java types (com.norvabex.player.mctoplayer): only the members the project uses.
package com.norvabex.player.mctoplayer;

public class MctoPlayerP2PParams {
    public String extend_info = "";
}
