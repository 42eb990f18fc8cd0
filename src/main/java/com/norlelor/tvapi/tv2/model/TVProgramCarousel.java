/*
 * A program of a carousel channel, which getAlbum turns into a playable live Album.
 */
package com.norlelor.tvapi.tv2.model;

import java.io.Serializable;

/**
 * A program of a carousel channel: its id, name, and start (bt) and end (et) times in ms.
 */
public class TVProgramCarousel implements Serializable {
    public long id;
    public String name;
    public long bt;
    public long et;

    /** The program as a live album to play. */
    public Album getAlbum() {
        // The id fills program_id, qpId and tvQid; for id 42 and bt 1000 they become "42" and
        // sliveTime "1000". isLive 1 makes isLiveProgram true.
        Album album = new Album();
        album.program_id = String.valueOf(id);
        album.qpId = String.valueOf(id);
        album.tvQid = String.valueOf(id);
        album.name = name;
        album.tvName = name;
        album.sliveTime = String.valueOf(bt);
        album.eliveTime = String.valueOf(et);
        album.isLive = 1;
        return album;
    }
}
