// Stand-in for the native media player library's Java types (com.norvabex.player.mctoplayer): only the members the project uses.
package com.norvabex.player.mctoplayer;

public class MctoPlayerMovieSetting {
    public MctoPlayerVideostream bitstream = new MctoPlayerVideostream();
    public MctoPlayerAudioTrackLanguage audiotrack_lang = new MctoPlayerAudioTrackLanguage();
}
