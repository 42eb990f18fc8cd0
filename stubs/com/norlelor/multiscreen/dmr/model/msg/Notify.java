// Stand-in for the multi-screen library's play-state message sent back to the phone.
package com.norlelor.multiscreen.dmr.model.msg;

import java.util.List;

public class Notify {
    public String album_id;
    public String video_id;
    public String title;
    public String title_next;
    public String boss;
    public String ctype;
    public String res;
    public List<String> res_list;
    public int play_state;
    public String key;
    public String session;
    public int play_position;
    public int play_duration;
    public boolean vip_purchase;
}
