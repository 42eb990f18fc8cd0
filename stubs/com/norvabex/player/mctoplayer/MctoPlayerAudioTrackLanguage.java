// Stand-in for the native media player library's Java types (com.norvabex.player.mctoplayer): only the members the project uses.
package com.norvabex.player.mctoplayer;

public class MctoPlayerAudioTrackLanguage {
    public int lang;
    public int type;
    public int channel_type;
    public String extend_info = "";
}
