// Stand-in for the native media player library's Java types (com.norvabex.player.mctoplayer): only the members the project uses.
package com.norvabex.player.mctoplayer;

public class MctoPlayerVideoInfo {
    public boolean valid;
    public String tvid = "";
    public String albumid = "";
    public int bitstream;
    public boolean has_audio;
    public boolean has_video;
    public boolean hw_acc;
    public int height;
    public int width;
    public int frame_rate;
    public int dropped_frames;
    public int average_speed;
    public int speed;
    public int video_codec;
    public int audio_codec;
    public int total_play_time;
    public int total_current_movie_play_time;
    public int title_time;
    public int trailer_time;
    public int dimension_type;
    public int pano_type;
    public int stream_type;
    public int vr_render_type;
    public String extend_info = "";
    public long video_size;
    public long audio_size;
}
