// Stand-in for the multi-screen library's push message (a video pushed from a phone).
package com.norlelor.multiscreen.dmr.model.msg;

public class PushVideo {
    public String tvId;
    public String albumId;
    public String history;
}
