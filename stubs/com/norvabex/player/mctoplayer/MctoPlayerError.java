// Stand-in for the native media player library's Java types (com.norvabex.player.mctoplayer): only the members the project uses.
package com.norvabex.player.mctoplayer;

public class MctoPlayerError {
    public int business;
    public int type;
    public String details = "";
    public String extend_info = "";
}
