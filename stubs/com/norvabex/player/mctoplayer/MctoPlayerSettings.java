// Stand-in for the native media player library's Java types (com.norvabex.player.mctoplayer): only the members the project uses.
package com.norvabex.player.mctoplayer;

public class MctoPlayerSettings {
    public int preload_offset_endtime;
    public boolean skip_titles;
    public boolean skip_trailer;
    public boolean mute;
    public boolean adaptive_bitstream;
    public int bs_lowest;
    public int bs_highest;
    public int scale;
    public int subtitle_lang;
    public int decoder_type;
    public int subtitle_render;
    public String extend_info = "";
}
