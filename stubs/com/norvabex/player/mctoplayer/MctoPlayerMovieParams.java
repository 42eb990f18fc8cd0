// Stand-in for the native media player library's Java types (com.norvabex.player.mctoplayer): only the members the project uses.
package com.norvabex.player.mctoplayer;

/** What to play: ids, start time, the stream settings and extra data (JSON in extend_info). */
public class MctoPlayerMovieParams {
    public MctoPlayerMovieSetting player_movie_setting = new MctoPlayerMovieSetting();
    public int type;
    public String filename = "";
    public String tvid = "";
    public String vid = "";
    public String cupid_vvid = "";
    public boolean is_charge;
    public long start_time;
    public boolean is_video_offline;
    public String vrs_param = "";
    public String vrs_vd_data = "";
    public String extend_info = "";
}
